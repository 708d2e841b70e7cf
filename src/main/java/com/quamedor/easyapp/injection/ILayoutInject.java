package com.quamedor.easyapp.injection;

import android.content.Context;

/**
 * Implemented by the generated X$$LayoutInjector classes: returns the target's layout id, or 0.
 */
public interface ILayoutInject<TARGET> {
    int layout(TARGET target, Context context);
}
