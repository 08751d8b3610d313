/*
 * Fetches the how-to-play videos from video.php with Retrofit and shows one title per row. The
 * click listener keeps a reference to the same Video_data list the titles came from, so a tapped
 * row's position finds the video, and its link opens through ACTION_VIEW. A failed call shows its
 * error as a toast. A reply with no body or no video list leaves the list empty.
 */
package com.king.kinggalimaster;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.king.kinggalimaster.model.Video_data;
import com.king.kinggalimaster.model.Video_res;
import com.king.kinggalimaster.network.APIClient;
import com.king.kinggalimaster.network.NetworkInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The how-to-play videos; choosing one opens its link. */
public class How_to_play_Activity extends AppCompatActivity {

    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        list = findViewById(R.id.list);
        NetworkInterface apiService = APIClient.getClient(this, "video.php").create(NetworkInterface.class);
        Call<Video_res> call = apiService.Video();
        call.enqueue(new Callback<Video_res>() {
            @Override
            public void onResponse(Call<Video_res> call, Response<Video_res> response) {
                // A reply outside the 2xx range gives Retrofit a null body, and a body may still
                // lack a video list; either case skips building the list.
                if (response.body() != null && response.body().getVideo() != null) {
                    List<Video_data> videos = response.body().getVideo();
                    List<String> titles = new ArrayList<>();
                    for (Video_data video : videos) {
                        titles.add(video.getTitle());
                    }
                    list.setAdapter(new ArrayAdapter<>(How_to_play_Activity.this, android.R.layout.simple_list_item_1, titles));
                    // Titles were added in the same order as the videos, so row 2 maps to
                    // videos.get(2) and opens that video's link.
                    list.setOnItemClickListener((parent, view, position, id) ->
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videos.get(position).getLink()))));
                }
            }

            @Override
            public void onFailure(Call<Video_res> call, Throwable t) {
                Toast.makeText(How_to_play_Activity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
