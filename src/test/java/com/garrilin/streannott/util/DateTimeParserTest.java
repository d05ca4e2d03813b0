package com.garrilin.streannott.util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.Instant;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/** The date formats of the EPG, recorded TV, recordings and reminders: in the device's zone and language. */
public class DateTimeParserTest {

    private final Locale locale = Locale.getDefault();
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void newYorkInEnglish() {
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void restore() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    @Test
    public void formatsTheLocalDayAndTime() {
        // 01:05 UTC on the 31st is 20:05 on Monday the 30th in New York; its week-based year is 2025
        long evening = Instant.parse("2024-12-31T01:05:00Z").toEpochMilli();
        assertEquals("Monday, December 30", DateTimeParser.parseStartTimeEEEEMMMMdd(evening));
        assertEquals("08:05 PM", DateTimeParser.parseStartTimeHHmmAMPM(evening));
        assertEquals("30/12/2024", DateTimeParser.parseStartTimeddMMyyyy(evening));
        assertEquals("2024-12-30", DateTimeParser.parseStartTimeyyyyMMdd(evening));
        assertEquals("12:15 AM", DateTimeParser.parseStartTimeHHmmAMPM(Instant.parse("2024-03-04T05:15:00Z").toEpochMilli()));
    }
}
