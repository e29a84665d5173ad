package com.nt.sdk;

public final class R {

    public static final class drawable {
        public static final int btn = 2130837567;
        public static final int circle_bottom = 2130837574;
        public static final int circle_top = 2130837575;
        public static final int discount_bg = 2130837666;
        public static final int divider_heading_descr = 2130837667;
        public static final int flat_off = 2130837669;
        public static final int layout_top_border = 2130837706;
        public static final int line = 2130837707;
        public static final int new_discount_bg = 2130837743;
    }

    public static final class layout {
        public static final int layout = 2130903082;
        public static final int item_option_9_2 = 2130903080;
        public static final int item_option_tile_1_new_carousel = 2130903081;
        public static final int pdp_layout_1 = 2130903095;
    }

    public static final class id {
        public static final int title = 2131558491;
        public static final int b = 2131558588;
        public static final int ss = 2131558580;
        public static final int one = 2131558587;
        public static final int nt_product_imagelay = 2131558553;
        public static final int nt_labelsLayout = 2131558557;
        public static final int nt_productIcon = 2131558554;
        public static final int nt_discountPercentage = 2131558555;
        public static final int buy_now = 2131558456;
        public static final int nt_product_lay = 2131558558;
        public static final int nt_ruppes_incent = 2131558573;
        public static final int nt_product_lay123 = 2131558564;
        public static final int nt_ruppes_actualPrice = 2131558567;
        public static final int nt_discounted_price = 2131558570;
        public static final int nt_action = 2131558575;
        public static final int nt_actual_price_lay = 2131558585;
        public static final int nt_discount = 2131558581;
        public static final int nt_rating = 2131558565;
        public static final int nt_price_rel = 2131558582;
        public static final int nt_discount_ruppes = 2131558622;
        public static final int nt_price_lay = 2131558566;
        public static final int nt_brand = 2131558560;
        public static final int nt_actual_price = 2131558568;
        public static final int nt_incent_tv = 2131558574;
        public static final int nt_incent_layout_one = 2131558571;
        public static final int nt_ruppes = 2131558569;
        public static final int nt_price_lin = 2131558584;
        public static final int price_tag = 2131558621;
        public static final int product_image = 2131558616;
        public static final int mrp_price = 2131558619;
        public static final int tyroo_image = 2131558617;
        public static final int brand_image = 2131558624;
        public static final int price = 2131558620;
        public static final int discount_price = 2131558623;
        public static final int discount_percent = 2131558625;
        public static final int top_circle = 2131558618;
        public static final int description = 2131558626;
        public static final int ntProductName = 2131558559;
        public static final int ntAppName = 2131558562;
        public static final int nt_app_details = 2131558563;
        public static final int nt_install_lay = 2131558561;
        public static final int nt_special_price_lay = 2131558586;
        public static final int nt_incent_layout = 2131558572;
        public static final int incent_description = 2131558579;
        public static final int nt_without_discount = 2131558583;
        public static final int RelativeLayout1 = 2131558576;
        public static final int border_Layout = 2131558577;
        public static final int brandLayout = 2131558578;
        public static final int imageView = 2131558556;
    }
}
