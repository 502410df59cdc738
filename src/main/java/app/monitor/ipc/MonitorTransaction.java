/*
 * Parcelable record of one monitoring transaction's dimension values, event id, module, monitor
 * point, error message and extras, passed to MonitorServiceStub's begin and end transaction calls.
 */
package app.monitor.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

import app.monitor.ipc.model.DimensionValueSet;

public class MonitorTransaction implements Parcelable {

	protected DimensionValueSet dimensionValues;  //维度集合
	
	protected Integer eventId;   //事件
	
	protected String module;
	
	protected String monitorPoint;
	
	protected String errorMsg;
	
	protected Map<String,String> exta;      //扩展字段
	
	/**
	 * Rebuilds instances through readFromParcel, so the read order lives in one place.
	 */
	public static final Parcelable.Creator<MonitorTransaction> CREATOR = new Creator<MonitorTransaction>() {  
        
        @Override  
        public MonitorTransaction[] newArray(int size) {  
            return new MonitorTransaction[size];  
        }  
          
        @Override  
        public MonitorTransaction createFromParcel(Parcel source) {  
            return MonitorTransaction.readFromParcel(source);  
        }  
    };  
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// order must match readFromParcel
		dest.writeParcelable(dimensionValues, flags);
		// writeInt unboxes eventId, so a null eventId throws NullPointerException here.
		dest.writeInt(eventId);
		dest.writeString(module);
		dest.writeString(monitorPoint);
		dest.writeString(errorMsg);
		dest.writeMap(exta);
		
	}
	
	static MonitorTransaction readFromParcel(Parcel parcel){
		MonitorTransaction mt = new MonitorTransaction();
		try {
			// This class's loader is used for the nested DimensionValueSet parcelable and for the
			// map values.
			mt.dimensionValues = parcel.readParcelable(MonitorTransaction.class.getClassLoader());
			mt.eventId = parcel.readInt();
			mt.module = parcel.readString();
			mt.monitorPoint = parcel.readString();
			mt.errorMsg = parcel.readString();
			mt.exta = parcel.readHashMap(MonitorTransaction.class.getClassLoader());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return mt;
	}
	
}
