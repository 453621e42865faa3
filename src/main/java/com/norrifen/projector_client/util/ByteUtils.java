/*
 * Helpers for command frames: big-endian packing of int and long values at an offset, and a
 * bracketed hex dump for logs.
 */
package com.norrifen.projector_client.util;

public class ByteUtils
{
   public static String toHexString(byte[] bytes)
   {
      if (bytes != null)
      {
         StringBuffer sb = new StringBuffer();
         sb.append("[");
         for (byte b : bytes)
         {
            // Masking with 0xFF keeps negative bytes as two digits, so {0x07, (byte) 0xAB} prints
            // "[07,ab]".
            String hexStr = Integer.toHexString(b & 0xFF);
            hexStr = hexStr.length() == 1 ? "0" + hexStr : hexStr;
            sb.append(hexStr); // 最后一个后面有,
            sb.append(",");
         }
         // An empty array skips the comma removal and gives "[]". A null array gives "NULL".
         if (bytes.length > 0)
         {
            sb.deleteCharAt(sb.length() - 1);
         }
         sb.append("]");
         return sb.toString();
      }
      return "NULL";
   }

   public static void putInt(int value, byte[] bs, int off)
   {
      // Most significant byte first, so bs needs at least off + 4 bytes. 0x01020304 at offset 1
      // fills bs[1..4] with 01 02 03 04.
      bs[off + 0] = (byte) (value >>> 24);
      bs[off + 1] = (byte) (value >>> 16);
      bs[off + 2] = (byte) (value >>> 8);
      bs[off + 3] = (byte) (value >>> 0);
   }

   public static void putLong(long value, byte[] bs, int off)
   {
      // The same order over 8 bytes, so bs needs at least off + 8 bytes.
      bs[off + 0] = (byte) (value >>> 56);
      bs[off + 1] = (byte) (value >>> 48);
      bs[off + 2] = (byte) (value >>> 40);
      bs[off + 3] = (byte) (value >>> 32);

      bs[off + 4] = (byte) (value >>> 24);
      bs[off + 5] = (byte) (value >>> 16);
      bs[off + 6] = (byte) (value >>> 8);
      bs[off + 7] = (byte) (value >>> 0);
   }
}
