package com.melnonex.soullighterwallpaperfree;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int background_change_time=0x7f050001;
        public static final int comets=0x7f050002;
        public static final int free_version_settings=0x7f050003;
        public static final int full_version=0x7f050004;
        public static final int full_version_desc=0x7f050005;
        public static final int full_version_settings=0x7f050006;
        public static final int game=0x7f050007;
        public static final int game_desc=0x7f050008;
        public static final int global_objects_scale=0x7f050009;
        public static final int other=0x7f05000a;
        public static final int random_background=0x7f05000b;
        public static final int rate=0x7f05000c;
        public static final int rate_desc=0x7f05000d;
        public static final int set_background_change_time=0x7f05000e;
        public static final int set_global_objects_scale=0x7f05000f;
        public static final int stars=0x7f050010;
        public static final int title_activity_settings=0x7f050011;
        public static final int title_background_change_time=0x7f050012;
        public static final int title_global_objects_scale=0x7f050013;
    }
    public static final class style {
        public static final int GdxTheme=0x7f070000;
    }
    public static final class attr {
        public static final int maxValue=0x7f010001;
        public static final int minValue=0x7f010000;
    }
    public static final class id {
        public static final int Comets=0x7f080000;
        public static final int background=0x7f080001;
        public static final int checkBox3=0x7f080002;
        public static final int current_value=0x7f080003;
        public static final int max_value=0x7f080006;
        public static final int min_value=0x7f080005;
        public static final int seek_bar=0x7f080004;
        public static final int stars=0x7f080007;
    }
    public static final class layout {
        public static final int activity_settings=0x7f030000;
        public static final int dialog_slider=0x7f030001;
    }
    public static final class styleable {
        /** Attributes that can be used with a com_melnonex_soullighterwallpaper_SeekBarPreference. */
        public static final int[] com_melnonex_soullighterwallpaper_SeekBarPreference = {
            0x7f010000, 0x7f010001
        };
        /** Offset of the maxValue attribute in {@link #com_melnonex_soullighterwallpaper_SeekBarPreference}. */
        public static final int com_melnonex_soullighterwallpaper_SeekBarPreference_maxValue = 1;
        /** Offset of the minValue attribute in {@link #com_melnonex_soullighterwallpaper_SeekBarPreference}. */
        public static final int com_melnonex_soullighterwallpaper_SeekBarPreference_minValue = 0;
    };
    public static final class xml {
        public static final int livewallpaper=0x7f040000;
        public static final int preferences=0x7f040001;
    }
}
