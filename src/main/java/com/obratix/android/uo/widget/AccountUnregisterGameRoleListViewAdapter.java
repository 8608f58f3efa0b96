/*
 * Shows the given list in a ListView without copying it, so changes to that list appear after
 * notifyDataSetChanged. getView reuses a recycled row when one is offered, otherwise it inflates a
 * new one, and it fills the row's four text views, found by resource name.
 */
package com.obratix.android.uo.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obratix.android.uo.utils.ResourceUtil;

import java.util.List;

/** Rows of the close-account role list: name, server, level and last login time. */
public class AccountUnregisterGameRoleListViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<AccountUnregisterGameRoleModel> roles;

    public AccountUnregisterGameRoleListViewAdapter(Context context, List<AccountUnregisterGameRoleModel> roles) {
        this.context = context;
        this.roles = roles;
    }

    @Override
    public int getCount() {
        return roles.size();
    }

    @Override
    public Object getItem(int position) {
        return roles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates with the parent but attachToRoot false, so the row gets the parent's layout
        // params while the ListView adds the row itself.
        View row = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutId(context, "bsgame_activity_account_unregister_game_role"), parent, false);
        AccountUnregisterGameRoleModel role = roles.get(position);
        setText(row, "bsgame_account_unregister_game_role_name", role.role_name);
        setText(row, "bsgame_account_unregister_game_role_server", role.server_name);
        setText(row, "bsgame_account_unregister_game_role_level", role.level);
        setText(row, "bsgame_account_unregister_game_role_time", role.time);
        return row;
    }

    /**
     * Looks each view up by resource name on every bind; a null field shows empty text.
     */
    private void setText(View row, String idName, String text) {
        ((TextView) row.findViewById(ResourceUtil.getId(context, idName))).setText(text);
    }
}
