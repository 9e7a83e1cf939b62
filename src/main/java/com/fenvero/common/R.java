package com.fenvero.common;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int centerColor = 2130968774;
    public static int contentColor = 2130968926;
    public static int contentMarginLeft = 2130968934;
    public static int contentSize = 2130968943;
    public static int content_gravity = 2130968945;
    public static int contents = 2130968946;
    public static int endColor = 2130969055;
    public static int image = 2130969235;
    public static int image_height = 2130969241;
    public static int image_widget = 2130969242;
    public static int isShowPress = 2130969277;
    public static int left_bottom_radius = 2130969428;
    public static int left_top_radius = 2130969429;
    public static int miv_border_color = 2130969606;
    public static int miv_border_overlay = 2130969607;
    public static int miv_border_width = 2130969608;
    public static int miv_corner_radius = 2130969609;
    public static int miv_fill_color = 2130969610;
    public static int miv_rotate_angle = 2130969611;
    public static int miv_sides = 2130969612;
    public static int pressEndColor = 2130969774;
    public static int pressStartColor = 2130969775;
    public static int pressTextColor = 2130969776;
    public static int radius = 2130969794;
    public static int right_bottom_radius = 2130969831;
    public static int right_top_radius = 2130969832;
    public static int round_left_bottom_radius = 2130969837;
    public static int round_left_top_radius = 2130969838;
    public static int round_radius = 2130969839;
    public static int round_right_bottom_radius = 2130969840;
    public static int round_right_top_radius = 2130969841;
    public static int startColor = 2130970084;
    public static int strokeColor = 2130970104;
    public static int strokeSize = 2130970105;
    public static int type = 2130970395;

    private attr() {
    }
  }

  public static final class color {
    public static int black = 2131099729;
    public static int purple_200 = 2131100622;
    public static int purple_500 = 2131100623;
    public static int purple_700 = 2131100624;
    public static int teal_200 = 2131100662;
    public static int teal_700 = 2131100663;
    public static int white = 2131100718;

    private color() {
    }
  }

  public static final class drawable {
    public static int ic_launcher_background = 2131231064;
    public static int ic_launcher_foreground = 2131231065;

    private drawable() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131689496;
    public static int ic_launcher_round = 2131689497;
    public static int icon_defult_pic = 2131689536;

    private mipmap() {
    }
  }

  public static final class string {
    public static int app_name = 2131886141;

    private string() {
    }
  }

  public static final class styleable {
    public static int[] MultiImageView = {
            2130969606, 2130969607, 2130969608, 2130969609,
            2130969610, 2130969611, 2130969612, 2130970395
    };
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#miv_border_color}
     * attribute's value can be found in the {@link #MultiImageView} array.
     */
    public static int MultiImageView_miv_border_color = 0;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#miv_border_overlay}
     * attribute's value can be found in the {@link #MultiImageView} array.
     */
    public static int MultiImageView_miv_border_overlay = 1;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#miv_border_width}
     * attribute's value can be found in the {@link #MultiImageView} array.
     */
    public static int MultiImageView_miv_border_width = 2;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#miv_corner_radius}
     * attribute's value can be found in the {@link #MultiImageView} array.
     */
    public static int MultiImageView_miv_corner_radius = 3;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#miv_fill_color}
     * attribute's value can be found in the {@link #MultiImageView} array.
     */
    public static int MultiImageView_miv_fill_color = 4;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#miv_rotate_angle}
     * attribute's value can be found in the {@link #MultiImageView} array.
     */
    public static int MultiImageView_miv_rotate_angle = 5;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#miv_sides}
     * attribute's value can be found in the {@link #MultiImageView} array.
     */
    public static int MultiImageView_miv_sides = 6;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#type}
     * attribute's value can be found in the {@link #MultiImageView} array.
     */
    public static int MultiImageView_type = 7;
    /**
     * Attributes that can be used with a RoundCornerImageView.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #RoundCornerImageView_round_left_bottom_radius com.fenvero.common:round_left_bottom_radius}</code></td><td></td></tr>
     * <tr><td><code>{@link #RoundCornerImageView_round_left_top_radius com.fenvero.common:round_left_top_radius}</code></td><td></td></tr>
     * <tr><td><code>{@link #RoundCornerImageView_round_radius com.fenvero.common:round_radius}</code></td><td></td></tr>
     * <tr><td><code>{@link #RoundCornerImageView_round_right_bottom_radius com.fenvero.common:round_right_bottom_radius}</code></td><td></td></tr>
     * <tr><td><code>{@link #RoundCornerImageView_round_right_top_radius com.fenvero.common:round_right_top_radius}</code></td><td></td></tr>
     * </table>
     * @see #RoundCornerImageView_round_left_bottom_radius
     * @see #RoundCornerImageView_round_left_top_radius
     * @see #RoundCornerImageView_round_radius
     * @see #RoundCornerImageView_round_right_bottom_radius
     * @see #RoundCornerImageView_round_right_top_radius
     */
    public static int[] RoundCornerImageView = {
            2130969837, 2130969838, 2130969839, 2130969840,
            2130969841
    };
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#round_left_bottom_radius}
     * attribute's value can be found in the {@link #RoundCornerImageView} array.
     */
    public static int RoundCornerImageView_round_left_bottom_radius = 0;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#round_left_top_radius}
     * attribute's value can be found in the {@link #RoundCornerImageView} array.
     */
    public static int RoundCornerImageView_round_left_top_radius = 1;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#round_radius}
     * attribute's value can be found in the {@link #RoundCornerImageView} array.
     */
    public static int RoundCornerImageView_round_radius = 2;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#round_right_bottom_radius}
     * attribute's value can be found in the {@link #RoundCornerImageView} array.
     */
    public static int RoundCornerImageView_round_right_bottom_radius = 3;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#round_right_top_radius}
     * attribute's value can be found in the {@link #RoundCornerImageView} array.
     */
    public static int RoundCornerImageView_round_right_top_radius = 4;
    public static int[] gradientView = {
            2130968774, 2130968926, 2130968934, 2130968943,
            2130968945, 2130968946, 2130969055, 2130969235,
            2130969241, 2130969242, 2130969277, 2130969428,
            2130969429, 2130969774, 2130969775, 2130969776,
            2130969794, 2130969831, 2130969832, 2130970084,
            2130970104, 2130970105
    };
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#centerColor}
     * attribute's value can be found in the {@link #gradientView} array.
     */
    public static int gradientView_centerColor = 0;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#contentColor}
     * attribute's value can be found in the {@link #gradientView} array.
     */
    public static int gradientView_contentColor = 1;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#contentMarginLeft}
     * attribute's value can be found in the {@link #gradientView} array.
     */
    public static int gradientView_contentMarginLeft = 2;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#contentSize}
     * attribute's value can be found in the {@link #gradientView} array.
     */
    public static int gradientView_contentSize = 3;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#content_gravity}
     * attribute's value can be found in the {@link #gradientView} array.
     */
    public static int gradientView_content_gravity = 4;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#contents}
     * attribute's value can be found in the {@link #gradientView} array.
     */
    public static int gradientView_contents = 5;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#endColor}
     * attribute's value can be found in the {@link #gradientView} array.
     */
    public static int gradientView_endColor = 6;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#image}
     * attribute's value can be found in the {@link #gradientView} array.
     */
    public static int gradientView_image = 7;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#image_height}
     * attribute's value can be found in the {@link #gradientView} array.
     */
    public static int gradientView_image_height = 8;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#image_widget}
     * attribute's value can be found in the {@link #gradientView} array.
     */
    public static int gradientView_image_widget = 9;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#isShowPress}
     * attribute's value can be found in the {@link #gradientView} array.
     */
    public static int gradientView_isShowPress = 10;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#left_bottom_radius}
     * attribute's value can be found in the {@link #gradientView} array.
     */
    public static int gradientView_left_bottom_radius = 11;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#left_top_radius}
     * attribute's value can be found in the {@link #gradientView} array.
     */
    public static int gradientView_left_top_radius = 12;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#pressEndColor}
     * attribute's value can be found in the {@link #gradientView} array.
     */
    public static int gradientView_pressEndColor = 13;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#pressStartColor}
     * attribute's value can be found in the {@link #gradientView} array.
     */
    public static int gradientView_pressStartColor = 14;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#pressTextColor}
     * attribute's value can be found in the {@link #gradientView} array.
     */
    public static int gradientView_pressTextColor = 15;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#radius}
     * attribute's value can be found in the {@link #gradientView} array.
     */
    public static int gradientView_radius = 16;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#right_bottom_radius}
     * attribute's value can be found in the {@link #gradientView} array.
     */
    public static int gradientView_right_bottom_radius = 17;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#right_top_radius}
     * attribute's value can be found in the {@link #gradientView} array.
     */
    public static int gradientView_right_top_radius = 18;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#startColor}
     * attribute's value can be found in the {@link #gradientView} array.
     */
    public static int gradientView_startColor = 19;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#strokeColor}
     * attribute's value can be found in the {@link #gradientView} array.
     */
    public static int gradientView_strokeColor = 20;
    /**
     * <p>This symbol is the offset where the {@link com.fenvero.common.R.attr#strokeSize}
     * attribute's value can be found in the {@link #gradientView} array.
     */
    public static int gradientView_strokeSize = 21;

    private styleable() {
    }
  }
}
