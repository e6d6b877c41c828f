/*
 * Builds fixed option lists of font sizes and font colors, each call making a fresh ArrayList of
 * new beans, so callers may change a returned list without touching later ones. Order in each list
 * is the order the beans are added, and nothing is read from storage or the network.
 */
package com.elravo.article.utils;

import com.elravo.article.R;
import com.elravo.article.bean.FontColorBean;
import com.elravo.article.bean.FontSizeBean;

import java.util.ArrayList;
import java.util.List;

public class FontUtils {

    /**
     * 字号列表
     *
     * @return
     */
    public static List<FontSizeBean> getFontSizeList() {
        // Sizes are 8, 10 and 14, smallest first; each name is the same number as text, so it can
        // serve directly as a label.
        List<FontSizeBean> fontSizeBeanList = new ArrayList<>();
        FontSizeBean fontSizeBean = new FontSizeBean();
        fontSizeBean.setName("8");
        fontSizeBean.setFontSize(8);
        fontSizeBeanList.add(fontSizeBean);

        fontSizeBean = new FontSizeBean();
        fontSizeBean.setName("10");
        fontSizeBean.setFontSize(10);
        fontSizeBeanList.add(fontSizeBean);

        fontSizeBean = new FontSizeBean();
        fontSizeBean.setName("14");
        fontSizeBean.setFontSize(14);
        fontSizeBeanList.add(fontSizeBean);
        return fontSizeBeanList;
    }

    /**
     * 字体颜色列表
     *
     * @return
     */
    public static List<FontColorBean> getFontColorList() {
        // Colors hold resource ids from R.color, not ARGB values, so a caller must resolve them
        // through Resources before drawing.
        List<FontColorBean> fontColorBeanList = new ArrayList<>();
        FontColorBean fontColorBean = new FontColorBean();
        // Every color entry gets the same name "14", so the name cannot tell colors apart; callers
        // must use the list position or the color id.
        fontColorBean.setName("14");
        fontColorBean.setFontColor(R.color.water_color_black);
        fontColorBeanList.add(fontColorBean);

        // From here the order is default, dark gray, white, then red, green, blue, yellow, gyan
        // and violet shades, most of them followed by a second id ending in 2.
        fontColorBean = new FontColorBean();
        fontColorBean.setName("14");
        fontColorBean.setFontColor(R.color.water_color_def);
        fontColorBeanList.add(fontColorBean);


        fontColorBean = new FontColorBean();
        fontColorBean.setName("14");
        fontColorBean.setFontColor(R.color.water_color_dkgray);
        fontColorBeanList.add(fontColorBean);


        fontColorBean = new FontColorBean();
        fontColorBean.setName("14");
        fontColorBean.setFontColor(R.color.water_color_white);
        fontColorBeanList.add(fontColorBean);


        fontColorBean = new FontColorBean();
        fontColorBean.setName("14");
        fontColorBean.setFontColor(R.color.water_color_red);
        fontColorBeanList.add(fontColorBean);

        fontColorBean = new FontColorBean();
        fontColorBean.setName("14");
        fontColorBean.setFontColor(R.color.water_color_red2);
        fontColorBeanList.add(fontColorBean);

        fontColorBean = new FontColorBean();
        fontColorBean.setName("14");
        fontColorBean.setFontColor(R.color.water_color_green);
        fontColorBeanList.add(fontColorBean);

        fontColorBean = new FontColorBean();
        fontColorBean.setName("14");
        fontColorBean.setFontColor(R.color.water_color_blue);
        fontColorBeanList.add(fontColorBean);

        fontColorBean = new FontColorBean();
        fontColorBean.setName("14");
        fontColorBean.setFontColor(R.color.water_color_blue2);
        fontColorBeanList.add(fontColorBean);

        fontColorBean = new FontColorBean();
        fontColorBean.setName("14");
        fontColorBean.setFontColor(R.color.water_color_yellow);
        fontColorBeanList.add(fontColorBean);


        fontColorBean = new FontColorBean();
        fontColorBean.setName("14");
        fontColorBean.setFontColor(R.color.water_color_yellow2);
        fontColorBeanList.add(fontColorBean);

        fontColorBean = new FontColorBean();
        fontColorBean.setName("14");
        fontColorBean.setFontColor(R.color.water_color_gyan);
        fontColorBeanList.add(fontColorBean);

        fontColorBean = new FontColorBean();
        fontColorBean.setName("14");
        fontColorBean.setFontColor(R.color.water_color_gyan2);
        fontColorBeanList.add(fontColorBean);

        fontColorBean = new FontColorBean();
        fontColorBean.setName("14");
        fontColorBean.setFontColor(R.color.water_color_violet);
        fontColorBeanList.add(fontColorBean);

        fontColorBean = new FontColorBean();
        fontColorBean.setName("14");
        fontColorBean.setFontColor(R.color.water_color_violet2);
        fontColorBeanList.add(fontColorBean);
        // The list always holds 15 entries, with the black id at index 0 and violet2 at index 14.
        return fontColorBeanList;
    }
}
