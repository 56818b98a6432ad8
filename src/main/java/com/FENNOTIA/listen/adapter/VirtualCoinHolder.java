/*
 * Holds the seven views of one VIP package row, looked up once at inflation in VirtualCoinAdapter,
 * and a reference to that adapter.
 */
package com.FENNOTIA.listen.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class VirtualCoinHolder
{
    final VirtualCoinAdapter owner;

    TextView numberView;
    TextView givenView;
    TextView moneyView;
    TextView giftView;
    ImageView iconView;
    ImageView badgeView;
    LinearLayout rowLayout;

    VirtualCoinHolder(VirtualCoinAdapter adapter)
    {
        this.owner = adapter;
    }
}
