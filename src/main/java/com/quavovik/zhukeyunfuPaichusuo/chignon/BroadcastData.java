package com.quavovik.zhukeyunfuPaichusuo.chignon;

import java.io.Serializable;

/**
 * A parsed band message handed to LocalDataSaver under the extra "command". commandID 2 carries a
 * sync record as a DataPacket.
 */
public class BroadcastData implements Serializable {

    public int commandID;
    public Object data;

    public BroadcastData(int commandID, Object data) {
        this.commandID = commandID;
        this.data = data;
    }
}
