package com.minonix.puddingplus.base;

import android.content.Context;

/**
 * Base of the *ModelImpl classes: holds the context their requests are made with.
 */
public abstract class AbstractServiceImpl implements PlusBaseService {

    protected Context context;

    public AbstractServiceImpl(Context context) {
        this.context = context;
    }
}
