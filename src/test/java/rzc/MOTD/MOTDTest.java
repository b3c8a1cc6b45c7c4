package rzc.MOTD;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.yaml.snakeyaml.Yaml;

import stubs.ConsoleServer;

/**
 * These tests load MOTD as the console stand-in server loads it, type lines into that server and
 * read what it printed and what the plug-in saved.
 */
class MOTDTest {

    @TempDir
    File root;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ConsoleServer server;

    @BeforeEach
    void start() throws Exception {
        this.server = new ConsoleServer(new File("target/classes"), this.root, new PrintStream(this.out, true, UTF_8));
    }

    // This returns what the server printed for the typed lines alone.
    private String type(String... lines) throws Exception {
        this.out.reset();
        for (String line : lines) {
            this.server.handle(line);
        }
        return this.out.toString(UTF_8);
    }

    private String saved() throws Exception {
        return Files.readString(new File(this.root, "plugins/MOTD/config.yml").toPath(), UTF_8);
    }

    // This reads one key of the motd section from the saved config.yml.
    private Object saved(String key) throws Exception {
        return ((Map<?, ?>) new Yaml().<Map<?, ?>>load(this.saved()).get("motd")).get(key);
    }

    @Test
    void enableWritesTheDefaults() throws Exception {
        assertEquals("motd:\n  head: []\n  body: []\n  foot: []\n  ping: A game server\n", this.saved());
    }

    @Test
    void motdSendsHeadBodyAndFoot() throws Exception {
        this.type("motd_af f", "motd_al b", "motd_ah h");
        assertEquals("§ch\n§c   b\n§cf\n", this.type("motd"));
    }

    // The body, head and foot each have their own add, insert and remove commands; body lines alone
    // are indented.
    @ParameterizedTest
    @CsvSource({"motd_al, body, '§c   '", "motd_ah, head, §c", "motd_af, foot, §c"})
    void addPutsTheNewestLineFirst(String command, String section, String prefix) throws Exception {
        this.type(command + " one");
        assertEquals("§fLine: " + prefix + "Hello §aworld§f added to MOTD.\n", this.type(command + " Hello &aworld"));
        assertEquals(List.of(prefix + "Hello §aworld", prefix + "one"), this.saved(section));
    }

    @ParameterizedTest
    @CsvSource({"motd_il, body, '§c   '", "motd_ih, head, §c", "motd_if, foot, §c"})
    void insertCountsFromOne(String command, String section, String prefix) throws Exception {
        this.type(command + " 1 a", command + " 1 c");
        assertEquals("§fLine: " + prefix + "b§f added to MOTD.\n", this.type(command + " 2 b"));
        assertEquals(List.of(prefix + "c", prefix + "b", prefix + "a"), this.saved(section));
    }

    @ParameterizedTest
    @CsvSource({"motd_rl, body, '§c   ', motd_al", "motd_rh, head, §c, motd_ah", "motd_rf, foot, §c, motd_af"})
    void removeTakesTheNumberedLine(String command, String section, String prefix, String add) throws Exception {
        this.type(add + " a", add + " b");
        assertEquals("§fLine: " + prefix + "a§f removed from MOTD.\n", this.type(command + " 2"));
        assertEquals(List.of(prefix + "b"), this.saved(section));
    }

    @Test
    void broadcastReachesEveryOnlinePlayer() throws Exception {
        this.type("motd_al x", "join Alice", "join Bob");
        assertEquals("[Alice] §c   x\n[Bob] §c   x\n§c   x\n", this.type("motd_br"));
    }

    @Test
    void setPingIsSaved() throws Exception {
        assertEquals("§fSet: §cCome §bplay§f as Ping Response.\n", this.type("motd_si Come &bplay"));
        assertEquals("§cCome §bplay", this.saved("ping"));
    }

    @Test
    void joinAnnouncesThePlayerAndSendsThemTheMotd() throws Exception {
        this.type("motd_al x", "join Bob");
        assertEquals("[Bob] §eAlice joined the game.\n[Alice] §eAlice joined the game.\n§eAlice joined the game.\n"
                + "[Alice] §c   x\n", this.type("join Alice"));
    }

    @Test
    void quitAnnouncesThePlayer() throws Exception {
        this.type("join Alice", "join Bob");
        assertEquals("[Alice] §eAlice left the game.\n[Bob] §eAlice left the game.\n§eAlice left the game.\n",
                this.type("quit Alice"));
    }

    @Test
    void pingAnswersWithThePingText() throws Exception {
        this.type("motd_si Come");
        assertEquals("Ping: §cCome\n", this.type("ping"));
    }

    @Test
    void missingMessageOrLineNumberIsAskedFor() throws Exception {
        String message = "Please specify a [message]!\n";
        String lineAndMessage = "Please specify a [line number] and [message]!\n";
        String single = "Please specify a single [line number]!\n";
        assertEquals(message.repeat(4) + lineAndMessage.repeat(3) + single.repeat(3),
                this.type("motd_al", "motd_si", "motd_ah", "motd_af", "motd_il 1", "motd_ih 1", "motd_if 1",
                        "motd_rl", "motd_rh", "motd_rf"));
    }

    @Test
    void lineNumberMustBeAPositiveNumber() throws Exception {
        String notNumber = "Input must represent a [line number]!\n";
        String notPositive = "Input must be a positive number!\n";
        assertEquals(notNumber.repeat(6) + notPositive.repeat(6),
                this.type("motd_il x a", "motd_ih 99999999999 a", "motd_if x a", "motd_rl x", "motd_rh x", "motd_rf x",
                        "motd_il 0 a", "motd_ih -1 a", "motd_if 0 a", "motd_rl 0", "motd_rh 0", "motd_rf 0"));
        assertEquals(List.of(), this.saved("body"));
    }

    @Test
    void pastTheEndInsertAppendsAndRemoveRefuses() throws Exception {
        this.type("motd_al a", "motd_il 9 b", "motd_ah a", "motd_ih 9 b", "motd_af a", "motd_if 9 b");
        assertEquals(List.of("§ca", "§cb"), this.saved("head"));
        assertEquals(List.of("§c   a", "§c   b"), this.saved("body"));
        assertEquals(List.of("§ca", "§cb"), this.saved("foot"));
        assertEquals("There is no line 3 in the MOTD!\n".repeat(3), this.type("motd_rl 3", "motd_rh 3", "motd_rf 3"));
    }

    @Test
    void removeRefusesExtraWords() throws Exception {
        this.type("motd_al a", "motd_ah a", "motd_af a");
        assertEquals("Please specify a single [line number]!\n".repeat(3),
                this.type("motd_rl 1 2", "motd_rh 1 2", "motd_rf 1 2"));
    }

    @Test
    void playerNeedsThePermission() throws Exception {
        String[] commands = {"Alice: motd", "Alice: motd_al a", "Alice: motd_il 1 a", "Alice: motd_rl 1",
            "Alice: motd_br", "Alice: motd_si a", "Alice: motd_ah a", "Alice: motd_ih 1 a", "Alice: motd_rh 1",
            "Alice: motd_af a", "Alice: motd_if 1 a", "Alice: motd_rf 1"};
        this.type("motd_al x", "join Alice");
        assertEquals("", this.type(commands));
        this.type("op Alice");
        assertEquals(15, this.type(commands).split("\n").length);
    }
}
