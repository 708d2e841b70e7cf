package com.quamedor.easyapp.injection;

/**
 * Implemented by the generated X$$MenuInjector classes: returns the target's menu id, or 0.
 */
public interface IMenuInject<TARGET> {
    int menu(TARGET target);
}
