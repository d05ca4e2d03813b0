/*
 * Carries three colour values for the tabbed movie screen: its top bar, its description area and
 * its related-content area, each read through a getter.
 */
package com.garrilin.streannott.model.content;

/**
 * Colours of the tabbed movie layout.
 */
public class TabLayoutContent {

    private String topBarColor;
    private String moviesDescriptionColor;
    private String moviesRelatedContentColor;

    public String getTopBarColor() {
        return topBarColor;
    }

    public String getMoviesDescriptionColor() {
        return moviesDescriptionColor;
    }

    public String getMoviesRelatedContentColor() {
        return moviesRelatedContentColor;
    }
}
