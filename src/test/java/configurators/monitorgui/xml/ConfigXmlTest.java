/*
 * Tests parser, writer and ConfigData's copy and replace rules without any GUI. The read helper
 * parses a file into a ConfigData. monitorConfig applies it to the stub monitorconfig.xml that the
 * GUI tests also use. The tests cover a write/read/write round trip, the null result for input the
 * parser rejects, clones that can be changed apart from the config, and additions that replace by
 * event id or by severity.
 */
package configurators.monitorgui.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import configurators.monitorgui.data.AlertEvent;
import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.data.Global;
import configurators.monitorgui.data.Severity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Test;

public class ConfigXmlTest {

    /**
     * The stream is closed by try-with-resources before getConfig is read; getConfig gives null
     * when parsing failed.
     */
    static ConfigData read(File f) throws Exception {
        parser p = new parser();
        try (FileInputStream in = new FileInputStream(f)) {
            p.parse(in);
        }
        return p.getConfig();
    }

    static ConfigData monitorConfig() throws Exception {
        return read(new File("stubs/Monitor/monitorconfig.xml"));
    }

    @Test
    public void aConfigurationWrittenAndReadBackIsTheSame() throws Exception {
        ConfigData config = monitorConfig();
        config.getAction("email").getParam("email-target").add("second@localhost");
        File first = File.createTempFile("monitor", ".xml");
        File second = File.createTempFile("monitor", ".xml");
        // Writing, reading back and writing again must yield identical text, so parsing and
        // writing lose nothing of what the writer emits. The added second target must survive,
        // giving the file's one plus one, 2.
        new writer(first.getPath()).write(config);
        ConfigData back = read(first);
        new writer(second.getPath()).write(back);

        assertEquals(Files.readString(first.toPath()), Files.readString(second.toPath()));
        assertEquals(2, back.getAction("email").getParam("email-target").size());
        assertFalse(back.getAlertEvent(3).usesGlobal());
        assertTrue(back.getAlertEvent(3).hasAction("sms"));
        assertEquals("critical", back.getAlertEvent(3).getSeverity().getName());
        assertTrue(back.getGlobal(new Severity("major")).hasAction("email"));
    }

    @Test
    public void parseGivesNullForNullMalformedDocumentTypeOrOtherInput() {
        // The same parser is reused: null input, truncated XML, a root other than monitorconfig,
        // an unknown severity name and a document with a DOCTYPE must each leave getConfig null.
        parser p = new parser();
        p.parse(null);
        assertNull(p.getConfig());
        p.parse(new ByteArrayInputStream("<monitorconfig><action name=".getBytes()));
        assertNull(p.getConfig());
        p.parse(new ByteArrayInputStream("<reply>done</reply>".getBytes()));
        assertNull(p.getConfig());
        p.parse(new ByteArrayInputStream("<monitorconfig><event id='1' severity='fatal'/></monitorconfig>".getBytes()));
        assertNull(p.getConfig());
        p.parse(new ByteArrayInputStream("<!DOCTYPE monitorconfig><monitorconfig/>".getBytes()));
        assertNull(p.getConfig());
    }

    @Test
    public void aClonedEventOrGlobalChangesWithoutTouchingTheConfiguration() throws Exception {
        ConfigData config = monitorConfig();
        // The clone is changed in actions and severity. The assertions below require the event and
        // global held by the config to keep SMS, lack email, and stay critical.
        AlertEvent event = (AlertEvent) config.getAlertEvent(3).clone();
        event.addAction(config.getAction("email"));
        event.removeAction("sms");
        event.setSeverity(new Severity("minor"));
        Global global = (Global) config.getGlobal(new Severity("minor")).clone();
        global.addAction(config.getAction("email"));

        assertTrue(config.getAlertEvent(3).hasAction("sms"));
        assertFalse(config.getAlertEvent(3).hasAction("email"));
        assertEquals("critical", config.getAlertEvent(3).getSeverity().getName());
        assertFalse(config.getGlobal(new Severity("minor")).hasAction("email"));
    }

    @Test
    public void eventsAreReplacedByIdAndGlobalsBySeverity() throws Exception {
        ConfigData config = monitorConfig();
        AlertEvent event = new AlertEvent(2, new Severity("info"));
        config.addAlertEvent(event);
        Global global = new Global(new Severity("info"));
        global.addAction(config.getAction("log"));
        config.addGlobal(global, global.getSeverity());

        // The counts stay at 6 events and 5 globals, so event 2 and the info global replaced
        // entries rather than being added. Severity 4 finds the same global as the name "info".
        assertEquals(6, java.util.Collections.list(config.getAlertEvents()).size());
        assertEquals(event, config.getAlertEvent(2));
        assertEquals(5, config.getGlobalsCount());
        assertEquals(global, config.getGlobal(new Severity(4)));
    }
}
