/*
 * Adapts the two-level trigger map to an ExpandableListView. Group rows show the outer keys, child
 * rows show the inner keys, and the trigger classes are never exposed. Position lookups use
 * ArrayMap index order, so they agree with the dialog's click handler, which reads the same map by
 * the same indices. The map is stored by reference, not copied. Each data and view method first
 * offers the call to the static redirect hook and uses its result when supported.
 */
package com.bytedance.crashtrigger.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.bytedance.crashtrigger.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TriggerListAdapter extends BaseExpandableListAdapter {

    /**
     * Used only to obtain a LayoutInflater for new row views.
     */
    private Context context;
    /**
     * The dialog's own map, so changes made there show up here on the next read.
     */
    private ArrayMap<String, ArrayMap<String, Class>> triggerMap;

    public static ChangeQuickRedirect redirectTarget;

    public TriggerListAdapter(Context context, ArrayMap<String, ArrayMap<String, Class>> triggerMap) {
        this.context = context;
        this.triggerMap = triggerMap;
    }

    @Override
    public int getGroupCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false, 4477);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Number of groups; populateTriggers adds three.
        return triggerMap.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Positions are boxed with new Integer because the hook takes an Object array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(groupPosition)}, this, redirectTarget, false, 4478);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Index into the outer map first, then count its entries; an out-of-range position is not
        // guarded here.
        return triggerMap.valueAt(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(groupPosition)}, this, redirectTarget, false, 4479);
        if (result.isSupported) {
            return result.result;
        }
        // Returns the group label string, the same text the group view displays.
        return triggerMap.keyAt(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(groupPosition), new Integer(childPosition)}, this, redirectTarget, false, 4480);
        if (result.isSupported) {
            return result.result;
        }
        // Returns the child label only; the class value stays in the map for the dialog's click
        // handler.
        return triggerMap.valueAt(groupPosition).keyAt(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are plain positions; they count as stable only because the map is not changed
        // after it is built.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups (each group starts at 0), so they are unique only within
        // one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The boolean is passed as a Byte, 1 for expanded and 0 for collapsed.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(groupPosition), new Byte(isExpanded ? (byte) 1 : (byte) 0), convertView, parent}, this, redirectTarget, false, 4481);
        if (result.isSupported) {
            return (View) result.result;
        }
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means layout params on the XML root are not applied.
            v = inflater.inflate(R.layout.item_main_expandlv_parent, null);
        }
        TextView parent_textview = (TextView) v.findViewById(R.id.parent_textview);
        parent_textview.setText(triggerMap.keyAt(groupPosition));
        // The TextView is returned rather than the inflated root. On reuse it comes back as
        // convertView, and findViewById still finds it, because a view matches its own id.
        return parent_textview;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(groupPosition), new Integer(childPosition), new Byte(isLastChild ? (byte) 1 : (byte) 0), convertView, parent}, this, redirectTarget, false, 4482);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The label is fetched before the view is created or reused; the same reuse rule as the
        // group view applies below.
        String string = triggerMap.valueAt(groupPosition).keyAt(childPosition);
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.item_main_expandlv_children, null);
        }
        TextView second_textview = (TextView) v.findViewById(R.id.second_textview);
        second_textview.setText(string);
        return second_textview;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report themselves enabled, which lets the list pass child taps to the dialog's
        // listener.
        return true;
    }
}
