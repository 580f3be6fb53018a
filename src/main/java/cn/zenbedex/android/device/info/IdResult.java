package cn.zenbedex.android.device.info;

public class IdResult {
    public String value ;
    public int status;
    public long timestamp;
    public final DeviceInfoProvider owner;

    public IdResult(DeviceInfoProvider owner){
        this.owner = owner;
    }
}
