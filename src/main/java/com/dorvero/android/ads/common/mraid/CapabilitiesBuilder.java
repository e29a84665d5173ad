/*
 * Collects five device capabilities through chainable setters and renders them as the "supports"
 * change the page receives. Each flag stays false until it is set.
 */
package com.dorvero.android.ads.common.mraid;

/** The MRAID features the device supports (mraid.supports). */
public class CapabilitiesBuilder extends MraidEvent
{
    private boolean tel, sms, calendar, storePicture, inlineVideo;

    /**
     * Returns this so the calls chain, e.g. new CapabilitiesBuilder().setTel(true).setSms(false).
     */
    public CapabilitiesBuilder setTel(boolean tel)
    {
        this.tel = tel;
        return this;
    }

    public CapabilitiesBuilder setSms(boolean sms)
    {
        this.sms = sms;
        return this;
    }

    public CapabilitiesBuilder setCalendar(boolean calendar)
    {
        this.calendar = calendar;
        return this;
    }

    public CapabilitiesBuilder setStorePicture(boolean storePicture)
    {
        this.storePicture = storePicture;
        return this;
    }

    public CapabilitiesBuilder setInlineVideo(boolean inlineVideo)
    {
        this.inlineVideo = inlineVideo;
        return this;
    }

    @Override
    public String toString()
    {
        // Booleans join as JSON literals, so with only tel set this yields
        // "supports":{"tel":true,"sms":false,"calendar":false,"storePicture":false,"inlineVideo":false}.
        return pair("supports", "{" + pair("tel", tel) + "," + pair("sms", sms) + "," + pair("calendar", calendar) + ","
                + pair("storePicture", storePicture) + "," + pair("inlineVideo", inlineVideo) + "}");
    }
}
