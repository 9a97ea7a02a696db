/*
 * Bridges an AndroidX Lifecycle to plain scene hooks. observeActivity registers the object once on
 * a ComponentActivity's lifecycle, onStateChanged maps each event to an empty overridable method,
 * and ON_DESTROY unregisters it through detachLifecycle. The stored lifecycle field doubles as the
 * attached flag, so detaching clears it and lets a later observeActivity attach again.
 */
package com.evveza.scene.base;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class EntitySceneLifecycle implements LifecycleEventObserver {
    public Lifecycle lifecycle;

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // ON_DESTROY has no scene hook of its own, so subclasses that override detachLifecycle do
        // their teardown here; ON_ANY is not matched and does nothing.
        switch (event) {
            case ON_CREATE:
                onCreateScene();
                break;
            case ON_RESUME:
                onResumeScene();
                break;
            case ON_PAUSE:
                onPauseScene();
                break;
            case ON_START:
                onStartScene();
                break;
            case ON_STOP:
                onStopScene();
                break;
            case ON_DESTROY:
                detachLifecycle();
                break;
        }
    }

    /***
     * 将此实体附着到Activity的生命周期上，只附着一次
     * @param activity 必须是ComponentActivity，否则观察无效
     */
    public void observeActivity(Activity activity){
        if (activity instanceof ComponentActivity){
            // The null check keeps a second call from adding the observer twice; an activity that
            // is not a ComponentActivity is silently ignored.
            if (lifecycle == null){
                lifecycle = ((ComponentActivity)activity).getLifecycle();
                lifecycle.addObserver(this);
            }
        }
    }

    /***
     * 取消感知Activity生命周期变化、取消后此类不再有生命周期回调
     */
    public void detachLifecycle(){
        if (lifecycle != null){
            lifecycle.removeObserver(this);
        }
        // Cleared even when already null, so the next observeActivity call can attach again.
        lifecycle = null;
    }

    /***
     * 传入fragment，默认空实现
     */
    public void attachFragment(Fragment fragment){

    }

    public void onCreateScene(){

    }

    public void onResumeScene(){

    }

    public void onPauseScene(){

    }

    public void onStartScene(){

    }

    public void onStopScene(){

    }


}
