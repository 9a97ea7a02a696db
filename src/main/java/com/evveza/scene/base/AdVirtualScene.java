/*
 * Abstract parent of every ad scene, holding its numeric scene id and an empty onLoadAds hook for
 * subclasses to fill.
 */
package com.evveza.scene.base;

/**
 * 广告的所有接入场景的父类
 */
public abstract class AdVirtualScene extends EntitySceneLifecycle{
    public int sceneId;
    public AdVirtualScene(int sceneId){
        this.sceneId = sceneId;
    }

    /***
     * 重载此方法，加载对应场景类型的广告
     */
    public void onLoadAds(){

    }

}
