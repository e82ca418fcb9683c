/*
 * Aggregates startup data: ad and splash settings, section lists, dailyview sections and menu
 * entries. Each private field starts as an empty object or list, so its getter returns a usable
 * value unless the field is replaced. home_section_blocks and misc are public, and
 * home_section_blocks starts null.
 */
package uz.AfishaMedia.afisha.vendors.init.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Class contains all init data from the API
 */
public class InitDataList {
    private InitAdvContainer adv = new InitAdvContainer();
    private InitSplashContainer splash = new InitSplashContainer();
    private List<String> sections = new ArrayList<>();
    private List<String> dailyview_sections = new ArrayList<>();
    private List<InitMenuContainer> menu = new ArrayList<>();
    public String[] home_section_blocks;
    public MiscContainer misc = new MiscContainer();


    public InitAdvContainer getAdvItemsContainterList() {
        return adv;
    }

    public InitSplashContainer getSplashItemsContainterList() {
        return splash;
    }

    public List<String>  getSectionsItemsContainterList() {
        return sections;
    }
    public List<String>  getDailyviewItemsContainterList() {
        return dailyview_sections;
    }

    /**
     * Counts come straight from the backing lists, so an empty list gives 0.
     */
    public int getDailyviewSectionsCount() {
        return dailyview_sections.size();
    }

    public int getMenuCount() {
        return menu.size();
    }

    public List<InitMenuContainer> getMenuItemsContainterList() {
        return menu;
    }
}
