package com.quamedor.easyapp.injection;

import android.view.View;

/**
 * Implemented by the generated X$$Injector classes: binds the target's fields and handlers to the
 * views found under source.
 */
public interface IInject<TARGET> {
    void inject(TARGET target, View source);
}
