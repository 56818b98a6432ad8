/*
 * Handles a tap on a chapter-group cell. It marks the group as selected and refreshes the grid. If
 * the group's chapters are already loaded, it scrolls to the group's first chapter; otherwise it
 * asks the fragment to load the missing ones. Finally it hides the sort bar with its animation.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.widget.AdapterView;

class ChapterItemClickListener implements
         android.widget.AdapterView.OnItemClickListener {
          
  final MediaPlayListFragment fragment;
  
  ChapterItemClickListener(MediaPlayListFragment fragment){
    this.fragment=fragment;
  }          

          @Override
          public void onItemClick(AdapterView parent,
                  View view,
                  int position,
                  long id) {
              
              fragment.selectedGroup=position;
           
              fragment.gridAdapter.notifyDataSetChanged();
              ChapterRange range=fragment.episodeGroups.get(position);
              // The group counts as loaded when chapterList holds at least range.end entries; e.g.
              // with 40 loaded and range 41–60, loadChapterPage(40, 20) fetches the remaining 20.
              if(fragment.chapterList.size()>=range.end){
                // In descending order, list positions don't follow chapter numbers, so the code
                // searches for the position whose chapter index equals range.start; if none
                // matches, currentIndex keeps its old value.
                if(fragment.descending){
                  
                    for(int i=0;i<fragment.chapterList.size();i++){
                        
                        if(fragment.chapterList.get(i).getChapterindex()==range.start){
                            fragment.currentIndex=i;
                            break;
                        }
                    }
                    
                    fragment.chapterListView.setSelection(fragment.currentIndex);
                }else{
                    
                    // Ascending lists hold chapter n at position n-1, so range 21–40 selects
                    // position 20.
                    fragment.currentIndex=range.start;
                    fragment.chapterListView.setSelection(fragment.currentIndex-1);
                }
              }else{
                
                if(null!=fragment.loadingProgress){
                  fragment.loadingProgress.setVisibility(View.VISIBLE);
                }
                fragment.loadChapterPage(fragment.chapterList.size(), range.end-fragment.chapterList.size());
              }     
              fragment.hasPendingChange=false;
              fragment.sortBar.setAnimation(fragment.hideAnimation);
              fragment.sortBar.startAnimation(fragment.hideAnimation);
              fragment.hideAnimation.setFillAfter(false);
              fragment.sortBar.setVisibility(View.GONE); 
          } 
          
      };
