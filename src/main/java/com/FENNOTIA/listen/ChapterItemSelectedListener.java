/*
 * Reacts to a group being selected in the group picker. It marks the group and refreshes the grid,
 * then either loads chapters up to the group's end or scrolls the list to the current chapter.
 * Clearing the selection does nothing.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.widget.AdapterView;

class ChapterItemSelectedListener implements
         android.widget.AdapterView.OnItemSelectedListener {

  final MediaPlayListFragment fragment;
  
  ChapterItemSelectedListener(MediaPlayListFragment fragment){
    this.fragment=fragment;
  }  
          @Override
          public void onItemSelected(AdapterView parent,
                  View view,
                  int position,
                  long id) {
              
              fragment.selectedGroup=position;
              
              fragment.gridAdapter.notifyDataSetChanged();
              ChapterRange range=fragment.episodeGroups.get(position);
              // When the loaded list does not reach range.end, the missing tail is loaded.
              // Otherwise the list selects the group's first chapter.
              if(range.end>fragment.chapterList.size()){
                  
                  fragment.loadChapterRange(fragment.chapterList.size(), range.end-fragment.chapterList.size());
              }else{
                  
                  // The selection below uses fragment.currentIndex as it stands after
                  // scrollToCurrentChapter returns.
                  fragment.scrollToCurrentChapter();
                  fragment.chapterListView.setSelection(fragment.currentIndex);
              }
          }
          @Override
          public void onNothingSelected(AdapterView parent) {
              
          }
          
      };
