/*
 * Opens LocalityMusicPlayerActivity for the tapped local audio folder, passing the folder path
 * from the fragment's audioList in a bundle under LocalityMusicPlayerActivity.keyPath.
 */
package com.FENNOTIA.listen.sliding.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.FENNOTIA.listen.local.LocalityMusicPlayerActivity;
import com.FENNOTIA.listen.model.LocalAudioFolder;

class LocalAudioFolderClickListener implements AdapterView.OnItemClickListener {
    final BookShelfLocalAudioFragment fragment;

    LocalAudioFolderClickListener(BookShelfLocalAudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        // The row position indexes audioList directly, so the adapter must show that list in the
        // same order.
        String path = ((LocalAudioFolder) this.fragment.audioList.get(position)).getFolder_path();
        Bundle bundle = new Bundle();
        bundle.putString(LocalityMusicPlayerActivity.keyPath, path);
        Intent intent = new Intent(this.fragment.getActivity(), LocalityMusicPlayerActivity.class);
        intent.putExtras(bundle);
        this.fragment.startActivity(intent);
    }
}
