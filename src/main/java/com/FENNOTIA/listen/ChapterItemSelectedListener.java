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
              // When the loaded list goes past range.end, 50 chapters are loaded from range.start.
              // Otherwise the list selects the row numbered by the group position.
              if(range.end<fragment.chapterList.size()){
                  
                  fragment.loadChapterRange(range.start, 50);
              }else{
                  
                  fragment.chapterListView.setSelection(position);
              }
          }
          @Override
          public void onNothingSelected(AdapterView parent) {
              
          }
          
      };
