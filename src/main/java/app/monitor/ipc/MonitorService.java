/*
 * Bound Android service that creates a single MonitorServiceStub on first bind and returns it as
 * the binder; on destroy or low memory it calls start() on that stub if one exists, ignoring
 * RemoteException.
 */
package app.monitor.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

public class MonitorService extends Service {

	AppMonitor2 monitorStub = null;
	@Override
	public IBinder onBind(Intent intent) {
		if(monitorStub==null){
			monitorStub = new MonitorServiceStub(getApplication());
		}
		return (IBinder) monitorStub;
	}
	
	@Override
	public void onDestroy() {
		if(monitorStub!=null){
			try {
				monitorStub.start();
			} catch (RemoteException e) {
			}
		}
		super.onDestroy();
	}
	
	@Override
	public void onLowMemory() {
		if(monitorStub!=null){
			try {
				monitorStub.start();
			} catch (RemoteException e) {
			}
		}
		super.onLowMemory();
	}
	
}
