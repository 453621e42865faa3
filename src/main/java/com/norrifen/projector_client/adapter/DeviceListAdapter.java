/*
 * A list adapter that shows Bluetooth devices in a ListView. Each row is the adapter_ble_device
 * layout, with the device name on one line and its address on the next.
 */
package com.norrifen.projector_client.adapter;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrifen.projector_client.R;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter
{
   /**
    * This holds the caller's list itself, not a copy, so changes to that list appear after
    * notifyDataSetChanged.
    */
   private List    devices;
   private Activity activity;

   public DeviceListAdapter(Activity activity, List devices)
   {
      this.activity = activity;
      this.devices = devices;
   }

   @Override public int getCount()
   {
      // A null list is shown as an empty list rather than failing.
      return devices == null ? 0 : devices.size();
   }

   @Override public Object getItem(int position)
   {
      return null;
   }

   @Override public long getItemId(int position)
   {
      return 0;
   }

   @Override public View getView(int position, View convertView, ViewGroup parent)
   {
      // Recycled rows are reused. A new row is inflated without attaching it, because the ListView
      // attaches it itself.
      if (convertView == null)
      {
         LayoutInflater inflater = LayoutInflater.from(activity);
         convertView = inflater.inflate(R.layout.adapter_ble_device, parent, false);
      }
      TextView tv = (TextView) convertView.findViewById(R.id.tv_device);
      // Every element must be a BluetoothDevice, or this cast throws ClassCastException. A null
      // name shows as the text "null".
      tv.setText(((BluetoothDevice) devices.get(position)).getName() + "\n" + ((BluetoothDevice) devices.get(position)).getAddress());

      return convertView;
   }
}
