/*
 * Binder-side implementation of AppMonitor2 that forwards each remote call to the static
 * AppMonitor facade, to one of its nested StatApi, AlarmApi, CounterApi or MeasureApi groups, or
 * to TransactionHelper. It keeps no state apart from the Application handed in by the service,
 * which only init passes on. Arguments pass through unchanged except the event type, which is
 * converted from its int id. Interface method names and the facade calls they reach do not always
 * match, so the delegation line, not the name, tells which group a call affects.
 */
package app.monitor.ipc;

import android.app.Application;
import android.os.RemoteException;

import java.util.Map;

import app.monitor.common.log.Logger;
import app.monitor.ipc.model.DimensionSet;
import app.monitor.ipc.model.DimensionValueSet;
import app.monitor.ipc.model.MeasureSet;
import app.monitor.ipc.model.MeasureValueSet;

public class MonitorServiceStub extends AppMonitor2.Stub {

	
	private Application application;
	
	/**
	 * Package-private, so the stub is created from within this package, as MonitorService does on
	 * first bind.
	 */
	MonitorServiceStub(Application application){
		this.application = application;
	}
	
	@Override
	public void init() throws RemoteException {
		AppMonitor.init(application);
	}

	@Override
	public void stop() throws RemoteException {
		AppMonitor.stop();
	}

	@Override
	public void start() throws RemoteException {
		AppMonitor.start();
	}

	@Override
	public void setSampling(int sampling) throws RemoteException {
		AppMonitor.setSampling(sampling);
	}

	@Override
	public void setEnabled(boolean open) throws RemoteException {
		AppMonitor.setEnabled(open);
	}

	@Override
	public void setEventStatistics(int type, int interval)
			throws RemoteException {
		// The int arrives as an event id and is converted through toEventType; the interval is
		// passed unchanged.
		AppMonitor.setEventStatisticsInterval(toEventType(type),interval);
	}

	@Override
	public void initSecurity(boolean isSign, String appkey, String secret,
			String authcode) throws RemoteException {
		AppMonitor.initSecurity(isSign, appkey, secret, authcode);
	}

	@Override
	public void setChannel(String channel) throws RemoteException {
		AppMonitor.setChannel(channel);
	}

	@Override
	public void updateConfig(Map configMap) throws RemoteException {
		AppMonitor.updateConfig(configMap);
	}

	@Override
	public void flush() throws RemoteException {
		AppMonitor.flush();
	}

	@Override
	public void setCommitInterval(int interval) throws RemoteException {
		// Sets the StatApi interval, which is separate from setStatisticsInterval further down,
		// where the facade itself is set.
		AppMonitor.StatApi.setStatisticsInterval(interval);
	}

	@Override
	public void setLogSampling(int logSampling) throws RemoteException {
		// Log sampling maps onto StatApi's sampling rate.
		AppMonitor.StatApi.setSampling(logSampling);
	}

	@Override
	public boolean isRegistered(String module, String monitorPoint) throws RemoteException {
		// Returns StatApi's sampling check for this module and point.
		return AppMonitor.StatApi.checkSampled(module, monitorPoint);
	}

	@Override
	public void commitStatistic(String module, String monitorPoint,
			double result, Map exta) throws RemoteException {
		// Commits one double result under StatApi; exta stays a raw Map, as this signature
		// declares it.
		AppMonitor.StatApi.commit(module, monitorPoint, result, exta);
	}

	@Override
	public void commitValue(String module, String monitorPoint,
			String dimension, double result, Map exta) throws RemoteException {
		// Adds a single dimension string alongside the result.
		AppMonitor.StatApi.commitWithArg(module, monitorPoint, dimension, result, exta);
	}

	@Override
	public void setAlarmInterval(int interval) throws RemoteException {
		// This alarm interval and the trace sampling below both configure AppMonitor.AlarmApi.
		AppMonitor.AlarmApi.setStatisticsInterval(interval);
	}

	@Override
	public void setTraceSampling(int traceSampling) throws RemoteException {
		AppMonitor.AlarmApi.setSampling(traceSampling);
	}

	@Override
	public boolean isMeasureValid(String module, String monitorPoint)
			throws RemoteException {
		// Answers from AlarmApi.checkSampled for this module and point.
		return AppMonitor.AlarmApi.checkSampled(module, monitorPoint);
	}

	@Override
	public void commitWithExtras(String module, String monitorPoint, Map exta)
			throws RemoteException {
		// Records a success through AlarmApi.commitSuccess, with no numeric value.
		AppMonitor.AlarmApi.commitSuccess(module, monitorPoint, exta);
	}

	@Override
	public void commitWithArg(String module, String monitorPoint,
			String reason, Map exta) throws RemoteException {
		// reason is forwarded as the argument of the success record.
		AppMonitor.AlarmApi.commitSuccessWithArg(module, monitorPoint, reason, exta);
	}

	@Override
	public void commitFailure(String module, String monitorPoint,
			String errorCode, String errorMsg, Map exta)
			throws RemoteException {
		// Failure with error code and message; commitFailureWithArg below puts reason before them,
		// matching the facade's argument order.
		AppMonitor.AlarmApi.commitFail(module, monitorPoint, errorCode, errorMsg, exta);
	}

	@Override
	public void commitFailureWithArg(String module, String monitorPoint,
			String reason, String errorCode, String errorMsg, Map exta)
			throws RemoteException {
		AppMonitor.AlarmApi.commitFailWithArg(module, monitorPoint, reason, errorCode, errorMsg, exta);
	}

	@Override
	public void setCounterInterval(int interval) throws RemoteException {
		// This counter interval and the metric sampling below configure AppMonitor.CounterApi.
		AppMonitor.CounterApi.setStatisticsInterval(interval);
	}

	@Override
	public void setMetricSampling(int sampling) throws RemoteException {
		AppMonitor.CounterApi.setSampling(sampling);
	}

	@Override
	public boolean isCommitEnabled(String module, String monitorPoint)
			throws RemoteException {
		// Answers from CounterApi.checkSampled.
		return AppMonitor.CounterApi.checkSampled(module, monitorPoint);
	}

	@Override
	public void commitDoubleValue(String module, String monitorPoint,
			double value) throws RemoteException {
		// Commits a double to CounterApi without an extras map.
		AppMonitor.CounterApi.commit(module, monitorPoint, value);
	}

	@Override
	public void setStatisticsInterval(int interval) throws RemoteException {
		// Interval on the facade itself rather than on one of the nested groups.
		AppMonitor.setStatisticsInterval(interval);
	}

	@Override
	public void registerMeasures(String module, String monitorPoint,
			MeasureSet measureSet) throws RemoteException {
		AppMonitor.registerMeasures(module, monitorPoint, measureSet);
	}

	@Override
	public void commitMeasures(String module, String monitorPoint,
			MeasureSet measureSet, boolean alarm) throws RemoteException {
		// Registers rather than commits: goes to registerMeasuresWithDetail together with the
		// alarm flag.
		AppMonitor.registerMeasuresWithDetail(module, monitorPoint, measureSet, alarm);
	}

	@Override
	public void registerMeasuresAndDimensions(String module,
			String monitorPoint, MeasureSet measureSet,
			DimensionSet dimensionSet) throws RemoteException {
		AppMonitor.registerMeasuresAndDimensions(module, monitorPoint, measureSet, dimensionSet);
	}

	@Override
	public void commitMeasuresAndDimensions(String module,
			String monitorPoint, MeasureSet measureSet,
			DimensionSet dimensionSet, boolean alarm) throws RemoteException {
		// Same pattern with dimensions added: a registration with detail that carries the alarm
		// flag.
		AppMonitor.registerMeasuresAndDimensionsWithDetail(module, monitorPoint, measureSet, dimensionSet, alarm);
	}

	@Override
	public void registerMeasure(String module, String monitorPoint,
			String measureName) throws RemoteException {
		// Registers a single measure by name through MeasureApi; unregisterMeasure below takes the
		// same three strings.
		AppMonitor.MeasureApi.registerMeasure(module, monitorPoint, measureName);
	}

	@Override
	public void unregisterMeasure(String module, String monitorPoint,
			String measureName) throws RemoteException {
		AppMonitor.MeasureApi.unregisterMeasure(module, monitorPoint, measureName);
	}

	@Override
	public void setCountInterval(int interval) throws RemoteException {
		// This count interval and the event sampling below configure AppMonitor.MeasureApi.
		AppMonitor.MeasureApi.setStatisticsInterval(interval);
	}

	@Override
	public void setEventSampling(int sampling) throws RemoteException {
		AppMonitor.MeasureApi.setSampling(sampling);
	}

	@Override
	public boolean isAlarmEnabled(String module, String monitorPoint)
			throws RemoteException {
		// Answers from MeasureApi.checkSampled.
		return AppMonitor.MeasureApi.checkSampled(module, monitorPoint);
	}

	@Override
	public void commitCounter(String module, String monitorPoint,
			double delta, Map exta) throws RemoteException {
		// Commits a delta with extras through MeasureApi.commit.
		AppMonitor.MeasureApi.commit(module, monitorPoint, delta, exta);
	}

	@Override
	public void commitDimensionValue(String module, String monitorPoint,
			DimensionValueSet dimensionValues, double value, Map exta)
			throws RemoteException {
		// One value tagged with a set of dimension values.
		AppMonitor.MeasureApi.commitWithDimensions(module, monitorPoint, dimensionValues, value, exta);
	}

	@Override
	public void commitWithValues(String module, String monitorPoint,
			DimensionValueSet dimensionValues, MeasureValueSet measureValues,
			Map exta) throws RemoteException {
		// Logs a fixed marker under the tag Monitor before each delegated commit.
		Logger.log("Monitor", "[stat_commit3]");
		AppMonitor.MeasureApi.commitWithDimensionsAndMeasures(module, monitorPoint, dimensionValues, measureValues, exta);
	}


	
	private EventType toEventType(int type){
		// The mapping from int id to EventType is left entirely to EventType.fromEventId.
		return EventType.fromEventId(type);
	}

	@Override
	public void beginTransaction(MonitorTransaction monitorTransaction,
			String reason) throws RemoteException {
		// The transaction arrives already unparcelled through MonitorTransaction.CREATOR and is
		// handed to TransactionHelper with the reason.
		TransactionHelper.beginTransaction(monitorTransaction,reason);
	}

	@Override
	public void endTransaction(MonitorTransaction monitorTransaction,
			String reason) throws RemoteException {
		// Pairs with beginTransaction; TransactionHelper receives the same kind of object to close
		// it.
		TransactionHelper.endTransaction(monitorTransaction,reason);
	}
}
