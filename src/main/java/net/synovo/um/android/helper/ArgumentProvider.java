package net.synovo.um.android.helper;

import android.os.Bundle;

/** Gives the page fragment at a position its arguments (the favourites carousel's pager). */
public interface ArgumentProvider {
    Bundle getArguments(int position);
}
