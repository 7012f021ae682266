/*
 * Computes an 8-bit CRC over single bytes or byte arrays from a 256-entry table filled once in the
 * static initializer. Each overload does one table lookup per byte, with the running CRC XORed
 * into the byte to form the index. A seed lets one CRC continue across several calls.
 */
package com.quavovik.zhukeyunfuPaichusuo.utils;

public class CRC8
{
    private static byte[] dscrc_table;

    static
    {
        CRC8.dscrc_table = new byte[256];
        for (int i = 0; i < 256; ++i)
        {
            int acc = i;
            int crc = 0;
            for (int j = 0; j < 8; ++j)
            {
                if (((acc ^ crc) & 0x1) == 0x1)
                {
                    // Same as (crc >> 1) ^ 0x8C, since crc stays below 256: a reflected CRC-8 step
                    // taken least significant bit first.
                    crc = ((crc ^ 0x18) >> 1 | 0x80);
                }
                else
                {
                    crc >>= 1;
                }
                acc >>= 1;
            }
            CRC8.dscrc_table[i] = (byte) crc;
        }
    }

    private CRC8()
    {
    }

    public static int compute(final int dataToCRC, final int seed)
    {
        return CRC8.dscrc_table[(seed ^ dataToCRC) & 0xFF] & 0xFF;
    }

    public static int compute(final int dataToCRC)
    {
        return CRC8.dscrc_table[dataToCRC & 0xFF] & 0xFF;
    }

    public static int compute(final byte[] dataToCrc)
    {
        return compute(dataToCrc, 0, dataToCrc.length);
    }

    public static int compute(final byte[] dataToCrc, final int off, final int len)
    {
        return compute(dataToCrc, off, len, 0);
    }

    public static int compute(final byte[] dataToCrc, final int off, final int len, final int seed)
    {
        int crc = seed;
        for (int i = 0; i < len; ++i)
        {
            // Table bytes are signed, so crc can turn negative here; the masks in the index and on
            // return keep it within 0 to 255. A len of 0 returns just the masked seed.
            crc = CRC8.dscrc_table[(dataToCrc[i + off] ^ crc) & 0xFF];
        }
        return crc & 0xFF;
    }

    public static int compute(final byte[] dataToCrc, final int seed)
    {
        return compute(dataToCrc, 0, dataToCrc.length, seed);
    }
}
