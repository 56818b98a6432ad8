/*
 * Receives the result of the updateCollectionBookState request that the shelf item click listener
 * sends for a book, keeping that listener as its back-reference.
 */
package com.FENNOTIA.listen.sliding.fragment;

import com.FENNOTIA.listen.http.ResponseListener;

class CollectionUpdateCallback implements ResponseListener {
    final BookShelfCenterItemClickListener listener;

    CollectionUpdateCallback(BookShelfCenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
    }

    @Override
    public void onFailure(int error) {
    }
}
