/*
 * Describes one render template that fastjson maps from JSON using the names in the JSONField
 * annotations, with nested DTOs for style, render types, config, ability kits, animations and
 * components. A bean can point at another bean through a RenderBeanHolder. Its component list is
 * read from there, and so are its reward seconds when its own config gives none. Component DTOs
 * also carry a runtime parent, download info and ad task that are not in the JSON. Their start,
 * duration, animation, elements and CTA text fall back to the parent's own field when unset, and
 * templates pick that parent by matching component ids against the holder's components.
 */
package com.elravo.sdk.render.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.iso.ReflectionInvoker;

import java.util.List;

public class NoahRenderBean {

    //禁止随意修改字段名！！！

    @JSONField(name = "version")
    public String version;
    @JSONField(name = "template_id")
    public int templateId;
    @JSONField(name = "styleConfig")
    public StyleConfigDTO styleConfig;
    @JSONField(name = "render_type")
    public List<RenderTypeDTO> renderType;
    @JSONField(name = "components")
    public List<ComponentsDTO> components;
    @JSONField(name = "config")
    public ConfigDTO config;
    @JSONField(name = "ability_kit")
    public List<AbilityKitDTO> abilityKit;
    /**
     * Source of getComponents and of the fallback reward seconds; while null, getComponents
     * returns null and the reward falls back to the 1-second minimum.
     */
    @Nullable
    private RenderBeanHolder holder;

    /**
     * Reward time in whole seconds, never below 1. reward_duration is divided by 1000, so 15000
     * gives 15 and 500 gives 0, which is raised to 1. With no config, or a value of zero or less,
     * the holder's bean is asked instead, and 1 is returned when there is no holder or it reports
     * 0.
     */
    public int getRewardSeconds() {
        int rewardSeconds = config == null ? 0 : config.reward_duration;
        if (rewardSeconds <= 0) {
            return Math.max(1, holder != null ? holder.getRewardSeconds() : 0);
        }
        return Math.max(1, rewardSeconds / 1000);
    }

    /**
     * Returns the holder bean's component list, not this bean's own components field; BaseTemplate
     * uses it as the source of fallback parents.
     */
    @Nullable
    public List<ComponentsDTO> getComponents() {
        return holder != null ? holder.getComponents() : null;
    }

    public void setHolder(@Nullable RenderBeanHolder renderBeanHolder) {
        holder = renderBeanHolder;
    }

    /**
     * Log text only; config is left out.
     */
    @Override
    @NonNull
    public String toString() {
        return "NoahRenderBean{" +
                "version='" + version + '\'' +
                ", templateId=" + templateId +
                ", styleConfig=" + styleConfig +
                ", renderType=" + renderType +
                ", components=" + components +
                ", abilityKit=" + abilityKit +
                '}';
    }

    public static class StyleConfigDTO {
        @JSONField(name = "theme")
        public String theme;
        @JSONField(name = "blur")
        public int blur;
    }

    public static class RenderTypeDTO {
        @JSONField(name = "render_type")
        public int renderType;
        @JSONField(name = "orientation")
        public int orientation;
        @JSONField(name = "render_id")
        public int renderId;
    }

    public static class ConfigDTO {
        @JSONField(name = "clickable")
        public int clickable;
        /**
         * getRewardSeconds divides this by 1000, so any value from 1 to 999 ends up at the
         * 1-second minimum.
         */
        @JSONField(name = "reward_duration")
        public int reward_duration;

        @NonNull
        @Override
        public String toString() {
            return "ConfigDTO{" +
                    "clickable=" + clickable +
                    ", reward_duration=" + reward_duration +
                    '}';
        }
    }

    public static class AbilityKitDTO {
        @JSONField(name = "ability_id")
        public String abilityId;
        @JSONField(name = "gravity")
        public int gravity;
        @JSONField(name = "show_ui")
        public int showUi;
        @JSONField(name = "ext")
        public String ext;
    }

    public static class AnimationDTO {
        @JSONField(name = "type")
        public String type;
        @JSONField(name = "propertyName")
        public String propertyName;
        @JSONField(name = "from")
        public float from;
        @JSONField(name = "to")
        public float to;
        @JSONField(name = "duration")
        public int duration;

        @NonNull
        @Override
        public String toString() {
            return "AnimationDTO{" +
                    "type=" + type +
                    ", propertyName=" + propertyName +
                    ", duration=" + duration +
                    '}';
        }
    }

    /**
     * One component of a template: JSON-mapped fields plus runtime fields (parent, order, download
     * info, ad) that are set through setters after parsing.
     */
    public static class ComponentsDTO {
        @JSONField(name = "component_id")
        public int componentId;
        @JSONField(name = "start")
        public int start;
        @JSONField(name = "duration")
        public int duration;
        @JSONField(name = "type")
        public String type;
        @JSONField(name = "gravity")
        public int gravity;
        @JSONField(name = "animation")
        public AnimationDTO animation;
        @JSONField(name = "elements")
        public List<ElementsDTO> elements;
        @JSONField(name = "child_components")
        public List<?> childComponents;
        @JSONField(name = "incentives")
        public List<Integer> incentives;
        @JSONField(name = "noah_show_logo")
        public int noah_show_logo;
        @JSONField(name = "noah_shakeswing")
        public int noah_shakeswing;
        @JSONField(name = "noah_nativeshake_acc")
        public float noah_nativeshake_acc;
        @JSONField(name = "noah_nativeshake_angle")
        public int noah_nativeshake_angle;
        @JSONField(name = "noah_nativeshake_time")
        public int noah_nativeshake_time;
        @JSONField(name = "disable_click")
        public int disableClick;
        @JSONField(name = "visible")
        public int visible;
        @JSONField(name = "cta_text")
        public String cta_text;
        @JSONField(name = "mode")
        public int mode;
        /**
         * Only the parent's own fields are read, never its getters, so the fallback is one level
         * deep and does not chain to the parent's parent.
         */
        public ComponentsDTO parent;
        public int order;
        @Nullable
        public DownloadInfo downloadInfo;
        @Nullable
        public AdTask ad;

        /**
         * Falls back whenever start is 0 or negative, not only when it is absent. For example,
         * start 0 with a parent start of 500 gives 500; with no parent it gives 0.
         */
        public long getStart() {
            if (start > 0) {
                return start;
            }
            if (parent != null) {
                return parent.start;
            }
            return 0;
        }

        @Nullable
        public AnimationDTO getAnimation() {
            if (animation != null) {
                return animation;
            }
            if (parent != null) {
                return parent.animation;
            }
            return null;
        }

        /**
         * A non-null but empty own list is returned as is and does not fall back to the parent.
         */
        @Nullable
        public List<ElementsDTO> getElements() {
            if (elements != null) {
                return elements;
            }
            if (parent != null) {
                return parent.elements;
            }
            return null;
        }

        /**
         * Own id shifted by 1000, so component 21 gives 1021; the parent's id plays no part.
         */
        public int getUniqueId() {
            return componentId + 1000;
        }

        /**
         * Only the value 1 disables clicks; any other number, including 2, leaves them enabled.
         */
        public boolean isClickDisabled() {
            return disableClick == 1;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setDownloadInfo(@Nullable DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        public void setAd(@Nullable AdTask ad) {
            this.ad = ad;
        }

        @Nullable
        public AdTask getAd() {
            return ad;
        }

        @Nullable
        public String getCtaText() {
            // A null or empty own text is replaced by the parent's text when a parent exists. The
            // chosen text is then dropped when it is over 8 characters, so "Install" (7) is kept
            // and "Install now" (11) becomes null.
            String ctaText = TextUtils.isEmpty(cta_text) ?
                    parent != null ? parent.cta_text : cta_text
                    : cta_text;
            //长度大于8就不展示
            return ctaText == null || ctaText.length() > 8 ? null : ctaText;
        }

        /**
         * False without an ad task; otherwise returns the boolean enableJumpOutBySensor field of
         * the ad's request info, read through ReflectionInvoker.
         */
        public boolean canJumpOutBySensor() {
            if (getAd() != null) {
                return (boolean) ReflectionInvoker.onReadFieldVirtual(getAd().getRequestInfo(), "com.elravo.api.RequestInfo", "enableJumpOutBySensor", "Z");
            }
            return false;
        }

        /**
         * False when no download info is attached, which is the case after BaseTemplate.show,
         * since that path attaches null.
         */
        public boolean isDirectDownload() {
            return downloadInfo != null && downloadInfo.directDownload;
        }

        @Nullable
        public String getDownloadUrl() {
            return downloadInfo != null ? downloadInfo.downloadUrl : null;
        }

        /**
         * Same rule as getStart: a duration of 0 or less takes the parent's own duration, or 0
         * with no parent.
         */
        public long getDuration() {
            if (duration > 0) {
                return duration;
            }
            if (parent != null) {
                return parent.duration;
            }
            return 0;
        }

        @Nullable
        public String getPackageName() {
            return downloadInfo != null ? downloadInfo.packageName : null;
        }

        public int getOrder() {
            return order;
        }

        /**
         * BaseTemplate.applyFallback calls this with the fallback DTO whose componentId matches.
         */
        public void setParent(ComponentsDTO parent) {
            this.parent = parent;
        }

        @NonNull
        @Override
        public String toString() {
            return "ComponentsDTO{" +
                    "componentId=" + componentId +
                    ", start=" + start +
                    ", duration=" + duration +
                    ", type='" + type +
                    ", gravity=" + gravity +
                    ", animation=" + animation +
                    ", incentives=" + incentives +
                    ", elements=" + elements +
                    ", childComponents=" + childComponents +
                    '}';
        }

        /**
         * Timed element inside a component; unlike the component, its fields have no parent
         * fallback.
         */
        public static class ElementsDTO {
            @JSONField(name = "element_id")
            public int elementId;
            @JSONField(name = "start")
            public int start;
            @JSONField(name = "duration")
            public int duration;
            @JSONField(name = "animation")
            public AnimationDTO animation;

            @NonNull
            @Override
            public String toString() {
                return "ElementsDTO{" +
                        "elementId=" + elementId +
                        ", start=" + start +
                        ", duration=" + duration +
                        ", animation=" + animation +
                        '}';
            }
        }

    }
}
