package dortanex.tech.dsp;

public final class R {
    private R() {
    }

    
    public static final class anim {
    
        public static final int back=2130771980;
    
        public static final int forward=2130771997;
    
        private anim() {
        }
    }
    
    
    public static final class drawable {
    
        public static final int circle_shape=2131231129;
    
        public static final int circular_progress_bar=2131231130;
    
        public static final int ic_action_close=2131231289;
    
        public static final int ic_action_informer=2131231290;
    
        public static final int ic_action_sound_off=2131231291;
    
        public static final int ic_action_sound_on=2131231292;
    
        public static final int informer_background=2131231311;
    
        public static final int progress_background=2131231582;
    
        private drawable() {
        }
    }
    
    
    public static final class id {
    
        public static final int advertiser=2131361891;
    
        public static final int advertiser_container=2131361892;
    
        public static final int baraban=2131361975;
    
        public static final int calc_container=2131362021;
    
        public static final int close_button=2131362091;
    
        public static final int close_container=2131362093;
    
        public static final int close_layout=2131362094;
    
        public static final int companion=2131362097;
    
        public static final int content_container=2131362103;
    
        public static final int informer_button=2131362353;
    
        public static final int informer_layout=2131362354;
    
        public static final int infromer_text=2131362355;
    
        public static final int progress_bar=2131362789;
    
        public static final int progress_layout=2131362792;
    
        public static final int progress_text=2131362793;
    
        public static final int sound_button=2131362859;
    
        public static final int sound_layout=2131362860;
    
        public static final int webview=2131363009;
    
        private id() {
        }
    }
    
    public static final class layout {
    
        public static final int activity_fullscreen_ad=2131558429;
    
        public static final int activity_interstitial_ad=2131558430;
    
        public static final int activity_rewarded_ad=2131558431;
    
        public static final int advertiser_layout=2131558437;
    
        public static final int close_layout=2131558598;
    
        public static final int informer_layout=2131558651;
    
        public static final int interstitial_banner=2131558652;
    
        public static final int progress_layout=2131558797;
    
        public static final int sound_layout=2131558801;
    
        private layout() {
        }
    }
    
    public static final class raw {

        public static final int alphassl_intermediate_cert=2131820544;

        private raw() {
        }
    }
    
    public static final class string {
    
        public static final int ad_by=2131886114;
    
        public static final int get_ad_endpoint=2131886365;
    
        private string() {
        }
    }
}
