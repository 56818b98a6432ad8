/*
 * Receives the result of the deleteCollection request that the collection delete listener sends
 * with its comma-joined book ids, keeping that listener as its back-reference.
 */
package com.FENNOTIA.listen.sliding.fragment;

import com.FENNOTIA.listen.http.ResponseListener;

class DeleteCollectionCallback implements ResponseListener {
    final BookShelfCenterDeleteClickListener listener;

    DeleteCollectionCallback(BookShelfCenterDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
    }

    @Override
    public void onFailure(int error) {
    }
}
