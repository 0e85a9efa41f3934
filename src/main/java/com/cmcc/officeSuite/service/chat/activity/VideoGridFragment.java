/*
 * Lists the device's videos from MediaStore, newest first, as a three-column grid of title and
 * length. The videos list and the shown titles are filled in the same loop, so a grid position
 * indexes both. Tapping one returns its path and duration to the hosting Activity and finishes it.
 */
package com.cmcc.officeSuite.service.chat.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.cmcc.officeSuite.service.chat.video.VideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择本机视频：点一项把路径作为 path 返回给 Activity
 */
public class VideoGridFragment extends Fragment {

    private List<VideoEntity> videos = new ArrayList<VideoEntity>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        List<String> titles = new ArrayList<String>();
        // Columns are read by position below, so their order here must match the getInt and
        // getString indexes.
        Cursor c = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA}, null, null, MediaStore.Video.Media.DATE_ADDED + " desc");
        // The query may return no cursor, in which case the grid is simply empty.
        if (c != null) {
            while (c.moveToNext()) {
                VideoEntity v = new VideoEntity();
                v.ID = c.getInt(0);
                v.title = c.getString(1);
                v.size = c.getInt(2);
                v.duration = c.getInt(3);
                v.filePath = c.getString(4);
                videos.add(v);
                // Duration is in milliseconds and is shown as whole seconds, e.g. 65400 becomes
                // 65".
                titles.add(v.title + " " + (v.duration / 1000) + "\"");
            }
            c.close();
        }
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("path", videos.get(position).filePath);
                // dur is the raw millisecond duration, not the rounded seconds shown in the grid.
                data.putExtra("dur", videos.get(position).duration);
                getActivity().setResult(android.app.Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
        return grid;
    }
}
