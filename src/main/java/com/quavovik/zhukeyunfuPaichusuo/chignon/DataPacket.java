package com.quavovik.zhukeyunfuPaichusuo.chignon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The payload of one band frame from the opcode byte on (data.get(0) is the opcode).
 */
public class DataPacket implements Serializable {

    public List<Byte> data;

    public DataPacket(byte[] frame, int from) {
        data = new ArrayList<>();
        for (int i = from; i < frame.length; i++) {
            data.add(frame[i]);
        }
    }
}
