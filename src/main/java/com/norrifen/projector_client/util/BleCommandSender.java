/*
 * Builds byte command frames for a remote device and writes them through one BleManager. Short
 * commands, whose first byte is an opcode, go to the 0a10cb33 UUID. JSON payloads (text, Wi-Fi
 * credentials, time zone) are cut into chunks of at most 16 bytes, each with a 4-byte header, and
 * go to the 0a10cb34 UUID. Every write shares the stored address and config. Call setConfig first,
 * then connectAddress; the send methods come after both.
 */
package com.norrifen.projector_client.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.Log;

import com.norrifen.ble.core.BleConfig;
import com.norrifen.ble.core.BleListener;
import com.norrifen.ble.core.BleManager;
import com.norrifen.ble.core.DataListener;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class BleCommandSender
{
   private BleManager transport;
   /**
    * Set by setConfig and passed to every connect, scan and write. Calls made before setConfig
    * pass null.
    */
   private BleConfig   config;
   /**
    * Only connectAddress sets this. Every write, disconnect and isConnected uses it, so until
    * connectAddress runs they pass null.
    */
   private    String address;

   public BleCommandSender(Context ctx)
   {
      transport = new BleManager(ctx);
   }

   public void disconnect()
   {
      this.transport.disconnect(address);
   }

   public void sendKeyDown(int key)
   {
      // A fixed 20-byte frame: command 0x07, then the key cut to its low 8 bits, then 18 zero
      // bytes. For example, key 300 becomes 0x2C.
      byte[] vals = new byte[20];
      vals[0] = 0x07;
      vals[1] = (byte) key;
      Log.d("aaa", "send keysdown :" + ByteUtils.toHexString(vals));
      transport.write(address, "0a10cb33-0000-0000-00cb-075582842602", vals, config);
   }

   public void sendKey(int key, int client)
   {
      // Layout is [0x01][key as 4 big-endian bytes][low byte of client]. Key 0x42 with client 3
      // gives 01 00 00 00 42 03.
      byte[] vals = new byte[6];
      vals[0] = 0x01;

      ByteUtils.putInt(key, vals, 1);
      vals[5] = (byte) client;

      Log.d("aaa", "send key :" + ByteUtils.toHexString(vals));
      transport.write(address, "0a10cb33-0000-0000-00cb-075582842602", vals, config);
   }

   public void sendNumber(long num)
   {
      // Command 0x05 followed by num as 8 big-endian bytes. For example, 258 ends in 01 02.
      byte[] vals = new byte[9];

      vals[0] = 0x05;

      ByteUtils.putLong(num, vals, 1);
      Log.d("aaa", "send text :" + ByteUtils.toHexString(vals));
      transport.write(address, "0a10cb33-0000-0000-00cb-075582842602", vals, config);
   }

   public void connect(Activity ctx)
   {
      // This only forwards to enableBluetooth with the activity. The device link itself is opened
      // by connectAddress.
      transport.enableBluetooth(ctx, 999, config);
   }

   public void startScan(BluetoothAdapter.LeScanCallback cb)
   {
      transport.startScan(cb, config);
   }

   public void setConfig(Context ctx, BleConfig conf)
   {
      config = conf;
   }

   public void addListener(BleListener listener)
   {
      transport.addListener(listener);
   }

   public void setDataListener(DataListener dataRec)
   {
      transport.setDataListener(dataRec);
   }

   public void connectAddress(String addr)
   {
      // The address is recorded before connecting so that every later write, disconnect and
      // isConnected targets this device.
      address=addr;
      transport.connect(addr, false, this.config);
   }

   public void sendWifi(String name, String passwd)
   {
      JSONObject json;
      try
      {
         // The payload is the byte form of the JSON text, so the limit counts bytes, not
         // characters.
         int maxlen = 16;
         json = new JSONObject();
         json.put("ssid", name);
         json.put("password", passwd);
         String content = json.toString();
         byte[] data = content.getBytes();
         for (int i = 0; i < data.length; i += maxlen)
         {
            // The end index is clamped to data.length, so the last chunk can be shorter. A 40-byte
            // JSON string gives chunks of 16, 16 and 8 bytes.
            byte[] subData = Arrays.copyOfRange(data, i, (i + maxlen) < data.length ? (i + maxlen) : data.length);
            int len = subData.length;
            // more is 1 only on the final chunk and 0 on every chunk before it, so the 40-byte
            // example sends 0, 0, 1.
            int more = (i + maxlen) < data.length ? 0 : 1;

            byte packType = 0x02; // wifi packet

            // check is a byte, so the sum wraps modulo 256. Chunk bytes totalling 500 leave check
            // at 244 (0xF4).
            byte check = 0;
            for (int j = 0; j < subData.length; j++)
            {
               check += (subData[j] & 0xFF);
            }

            // The frame is [checksum][type][length][more][data], so a full 16-byte chunk makes a
            // 20-byte frame.
            byte[] word = new byte[4 + subData.length];
            // The wrapped check is added to type, length and more, and the result is cut to a byte
            // again. For example, 244 + 2 + 16 + 0 = 262, which gives 0x06.
            word[0] = (byte) ((check & 0xFF) + packType + (len & 0xFF) + (more & 0xFF));
            word[1] = packType;
            word[2] = (byte) len;
            word[3] = (byte) more;
            for (int j = 0; j < subData.length; j++)
            {
               word[4 + j] = subData[j];
            }

            // the payload carries the password, so only its size is logged
            Log.d("aaa", "send wifi :" + word.length + " bytes");
            // Chunks are written in order, one write per chunk.
            transport.write(address, "0a10cb34-0000-0000-00cb-075582842602", word, config);
         }
      }
      catch (JSONException e)
      {
         // Only the JSON calls before the loop can throw, so on failure no chunk is written.
         e.printStackTrace();
      }
   }

   public void close()
   {
      transport.close();
   }

   public void stopScan(BluetoothAdapter.LeScanCallback cb)
   {
      transport.stopScan(cb);
   }

   public void removeListener(BleListener listener)
   {
      transport.removeListener(listener);
   }

   public void sendText(String text)
   {
      JSONObject json;
      int maxlen = 16;
      try
      {
         json = new JSONObject();
         // Uses the same chunk framing as sendWifi with packet type 0x01. Quotes and non-ASCII
         // characters in the text are escaped or multi-byte, so they add to the byte count and to
         // the number of chunks.
         json.put("content", text);
         String content = json.toString();
         byte[] data = content.getBytes();
         for (int i = 0; i < data.length; i += maxlen)
         {
            byte[] subData = Arrays.copyOfRange(data, i, (i + maxlen) < data.length ? (i + maxlen) : data.length);
            int len = subData.length;
            int more = (i + maxlen) < data.length ? 0 : 1;

            byte packType = 0x01; // text packet

            byte check = 0;
            for (int j = 0; j < subData.length; j++)
            {
               check += (subData[j] & 0xFF);
            }

            // text
            byte[] word = new byte[4 + subData.length];
            word[0] = (byte) ((check & 0xFF) + packType + (len & 0xFF) + (more & 0xFF));
            word[1] = packType;
            word[2] = (byte) len;
            word[3] = (byte) more;
            for (int j = 0; j < subData.length; j++)
            {
               word[4 + j] = subData[j];
            }

            // Unlike sendWifi, the whole frame is logged in hex here.
            Log.d("aaa", "send text :" + ByteUtils.toHexString(word));
            transport.write(address, "0a10cb34-0000-0000-00cb-075582842602", word, config);
         }
      }
      catch (JSONException e)
      {
         e.printStackTrace();
      }

   }

   public void release()
   {
      transport.release();
   }

   public void sendPowerMode(String opt)
   {
      byte[] vals = new byte[2];
      vals[0] = (byte) 0x02;
      // "shutdown" selects 0x01 and any other string selects 0x02. opt must not be null, since
      // equals is called on it.
      vals[1] = (byte) (opt.equals("shutdown") ? 0x01 : 0x02);

      transport.write(address, "0a10cb33-0000-0000-00cb-075582842602", vals, config);
   }

   public void sendHome()
   {
      byte[] vals = new byte[1];
      vals[0] = (byte) 0x06;

      transport.write(address, "0a10cb33-0000-0000-00cb-075582842602", vals, config);
   }

   public void sendTimeZone(String timeZoneId)
   {
      JSONObject json;
      try
      {
         int maxlen = 16;
         json = new JSONObject();
         // Framed like sendWifi with packet type 0x03. The id is sent exactly as given.
         json.put("timeZoneId", timeZoneId);
         String content = json.toString();
         byte[] data = content.getBytes();
         for (int i = 0; i < data.length; i += maxlen)
         {
            byte[] subData = Arrays.copyOfRange(data, i, (i + maxlen) < data.length ? (i + maxlen) : data.length);
            int len = subData.length;
            int more = (i + maxlen) < data.length ? 0 : 1;

            byte packType = 0x03; // time zone packet

            byte check = 0;
            for (int j = 0; j < subData.length; j++)
            {
               check += (subData[j] & 0xFF);
            }

            byte[] word = new byte[4 + subData.length];
            word[0] = (byte) ((check & 0xFF) + packType + (len & 0xFF) + (more & 0xFF));
            word[1] = packType;
            word[2] = (byte) len;
            word[3] = (byte) more;
            for (int j = 0; j < subData.length; j++)
            {
               word[4 + j] = subData[j];
            }

            Log.d("aaa", "set TiemZone :" + ByteUtils.toHexString(word));
            transport.write(address, "0a10cb34-0000-0000-00cb-075582842602", word, config);
         }
      }
      catch (JSONException e)
      {
         e.printStackTrace();
      }
   }

   public void sendMute()
   {
      byte[] vals = new byte[2];
      // Two bytes: command 0x03 with the constant value 0x01.
      vals[0] = (byte) 0x03;
      vals[1] = (byte) 0x01;

      transport.write(address, "0a10cb33-0000-0000-00cb-075582842602", vals, config);
   }

   public void requestWifiList()
   {
      byte[] vals = new byte[1];
      // A single-byte command 0x08, like sendHome (0x06) and sendBack (0x04).
      vals[0] = (byte) 0x08;

      transport.write(address, "0a10cb33-0000-0000-00cb-075582842602", vals, config);
   }

   public void sendBack()
   {

      byte[] vals = new byte[1];
      vals[0] = (byte) 0x04;

      transport.write(address, "0a10cb33-0000-0000-00cb-075582842602", vals, config);
   }

   public boolean isConnected()
   {
      // Asks about the stored address, so it reports on the device from the last connectAddress.
      return transport.isConnected(address);
   }
}
