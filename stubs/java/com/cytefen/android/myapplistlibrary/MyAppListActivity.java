/*
 * Stand-in for the publisher's library com.cytefen.android.myapplistlibrary, which is not served:
 * lists the apps that MyAppSyncHelper stored; a tap opens the app's store page.
 */
package com.cytefen.android.myapplistlibrary;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cytefen.android.myapplistlibrary.sync.MyAppSyncHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MyAppListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<String> names = new ArrayList<>();
        final List<String> packages = new ArrayList<>();
        String stored = getSharedPreferences(MyAppSyncHelper.PREFS_NAME, MODE_PRIVATE)
                .getString(MyAppSyncHelper.KEY_APPS, "[]");
        try {
            JSONArray apps = new JSONArray(stored);
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                names.add(app.getString("name"));
                packages.add(app.getString("package"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packages.get(position))));
            }
        });
        setContentView(listView);
    }
}
