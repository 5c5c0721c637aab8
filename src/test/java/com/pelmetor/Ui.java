package com.pelmetor;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Test helper: starts the program as AppStartup does and acts on its windows as a user would, by
 * firing mouse and key events at the program's own nodes and answering its dialogs.
 */
public class Ui {

    /**
     * Platform.startup may run only once per JVM, so every test shares one platform, started under
     * this flag.
     */
    private static boolean platformStarted;

    public final AppStartup app = new AppStartup();
    public Stage mainStage;
    public Pane board;
    public boolean splashShown;

    /**
     * Starts a fresh program instance and waits for its main window.
     */
    public static Ui start() {
        Ui ui = new Ui();
        fx(() -> {
            ui.mainStage = new Stage();
            ui.app.start(ui.mainStage);
            // Read in the same FX task as start(), before any later task can run and close the
            // splash window.
            ui.splashShown = ui.app.getStage("startupStage").isShowing();
        });
        // The main window may show only after later FX tasks, so its showing is polled rather than
        // read once.
        waitFor(ui.mainStage::isShowing);
        ui.board = (Pane) ui.main().lookup("#drawBoardPane");
        return ui;
    }

    public static void fx(Runnable runnable) {
        fx(() -> {
            runnable.run();
            return null;
        });
    }

    private static synchronized void startPlatform() {
        if (!platformStarted) {
            Platform.startup(() -> { });
            // With implicit exit on, closing a test's last window would end the FX platform and
            // leave the next test without one.
            Platform.setImplicitExit(false);
            platformStarted = true;
        }
    }

    public static <T> T fx(Callable<T> callable) {
        startPlatform();
        FutureTask<T> task = new FutureTask<>(callable);
        // On the FX thread a runLater task would queue behind the current one and get() would wait
        // for itself, so the task runs in place.
        if (Platform.isFxApplicationThread()) {
            task.run();
        } else {
            Platform.runLater(task);
        }
        try {
            // A failure inside the callable, or 30 s without a result, becomes an AssertionError
            // that fails the test.
            return task.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits until the condition, read on the FX thread, holds.
     */
    public static void waitFor(Callable<Boolean> condition) {
        // 300 polls with 100 ms sleeps give about 30 s, plus the time each FX round trip takes.
        for (int i = 0; i < 300; i++) {
            if (fx(condition)) {
                return;
            }
            sleep(100);
        }
        fail("condition not reached");
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public Parent main() {
        return mainStage.getScene().getRoot();
    }

    public Parent db() {
        return app.getStage("dbStage").getScene().getRoot();
    }

    /**
     * Depth-first, each node before its children, so the list follows the scene graph's child
     * order.
     */
    public static <T> List<T> all(Parent parent, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Node node : parent.getChildrenUnmodifiable()) {
            if (type.isInstance(node)) {
                found.add(type.cast(node));
            }
            if (node instanceof Parent) {
                found.addAll(all((Parent) node, type));
            }
        }
        return found;
    }

    /**
     * Board nodes of one pattern or point class, in board order.
     */
    public <T> List<T> onBoard(Class<T> type) {
        return fx(() -> all(board, type));
    }

    public void menu(String id) {
        fx(() -> item(id).fire());
    }

    /**
     * Fires a menu item later, for items whose action opens a modal dialog.
     */
    public void menuLater(String id) {
        // A modal dialog's showAndWait keeps the firing task from finishing until the dialog
        // closes, so waiting on it through fx() would time out.
        Platform.runLater(() -> item(id).fire());
    }

    /**
     * Uses the first MenuBar and looks only at each menu's direct items; no match throws
     * NoSuchElementException.
     */
    private MenuItem item(String id) {
        return all(main(), MenuBar.class).get(0).getMenus().stream()
                .flatMap(menu -> menu.getItems().stream())
                .filter(item -> id.equals(item.getId())).findFirst().get();
    }

    /**
     * The events carry no modifier flags, so Control shows up only as its own pressed and released
     * events around the key.
     */
    public void key(KeyCode code, boolean control) {
        if (control) {
            keyDown(KeyCode.CONTROL);
        }
        keyDown(code);
        keyUp(code);
        if (control) {
            keyUp(KeyCode.CONTROL);
        }
    }

    public void keyDown(KeyCode code) {
        // Fired at the main scene's root, not at the focused node.
        fx(() -> Event.fireEvent(main(), new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, false, false, false, false)));
    }

    public void keyUp(KeyCode code) {
        fx(() -> Event.fireEvent(main(), new KeyEvent(KeyEvent.KEY_RELEASED, "", "", code, false, false, false, false)));
    }

    /**
     * Fires a mouse event at a node; x and y are in the node's own coordinates.
     */
    public static void mouse(Node node, EventType<MouseEvent> type, double x, double y, int clicks) {
        // Screen point is the scene point plus the scene's offset in the window plus the window's
        // position: node point at scene (50, 20), scene at (0, 30), window at (100, 200) gives
        // screen (150, 250).
        Point2D scene = node.localToScene(x, y);
        Window window = node.getScene().getWindow();
        Scene s = node.getScene();
        // Must run on the FX thread. Every event, release included, reports the primary button as
        // down.
        Event.fireEvent(node, new MouseEvent(type, scene.getX(), scene.getY(),
                scene.getX() + s.getX() + window.getX(), scene.getY() + s.getY() + window.getY(),
                MouseButton.PRIMARY, clicks, false, false, false, false, true, false, false, false, false, false, null));
    }

    /**
     * Presses at one point of a node, drags to another and releases there.
     */
    public static void drag(Node node, double fromX, double fromY, double toX, double toY) {
        // All three events run in one FX task, so no other FX work runs between press and release.
        fx(() -> {
            mouse(node, MouseEvent.MOUSE_PRESSED, fromX, fromY, 1);
            mouse(node, MouseEvent.MOUSE_DRAGGED, toX, toY, 1);
            mouse(node, MouseEvent.MOUSE_RELEASED, toX, toY, 1);
        });
    }

    public static void click(Node node, double x, double y) {
        drag(node, x, y, x, y);
    }

    /**
     * Picks a tool of the tool bar and clicks the board at (x, y).
     */
    public void create(String toolLabelId, double x, double y) {
        // Only a press at (1, 1) of the tool's label, no release, is fired to pick the tool.
        fx(() -> mouse(main().lookup("#" + toolLabelId), MouseEvent.MOUSE_PRESSED, 1, 1, 1));
        click(board, x, y);
    }

    public TextField field(String id) {
        return (TextField) main().lookup("#" + id);
    }

    public void type(String id, String text) {
        // Sets the text directly; no key events reach the field.
        fx(() -> field(id).setText(text));
    }

    public String text(String id) {
        return fx(() -> {
            Node node = main().lookup("#" + id);
            // Any node other than a Label or TextField, or none at all, fails with an exception
            // that fx() turns into an AssertionError.
            return node instanceof Label ? ((Label) node).getText() : ((TextField) node).getText();
        });
    }

    /**
     * The showing JavaFX dialog, waited for.
     */
    public static DialogPane dialog() {
        // If several dialogs show, the first window in the list is the one answered.
        waitFor(() -> Window.getWindows().stream().anyMatch(w -> w.getScene().getRoot() instanceof DialogPane));
        return fx(() -> (DialogPane) Window.getWindows().stream()
                .filter(w -> w.getScene().getRoot() instanceof DialogPane).findFirst().get().getScene().getRoot());
    }

    public static void answer(DialogPane dialog, ButtonType buttonType) {
        fx(() -> ((Button) dialog.lookupButton(buttonType)).fire());
    }

    /**
     * Answers the next native file dialog by typing the file's path into it, as a user would,
     * through xdotool on the X display. Call it before the dialog opens.
     */
    public static void answerFileDialog(File file) {
        // Any window missing from this snapshot is taken as the dialog, hence the call must come
        // before the dialog opens.
        List<String> before = List.of(windows());
        Thread thread = new Thread(() -> {
            // Polls 100 times at 200 ms, about 20 s, for the dialog to appear.
            for (int i = 0; i < 100; i++) {
                String window = Stream.of(windows()).filter(w -> !before.contains(w)).findFirst().orElse(null);
                if (null != window) {
                    // type into the location field until the dialog takes the path and closes;
                    // each xdotool call focuses the dialog first and stops there once it has
                    // closed, so nothing is typed into the next dialog
                    for (int k = 0; k < 10 && List.of(windows()).contains(window); k++) {
                        sleep(500);
                        // ctrl+l moves to the location field and ctrl+a selects its text, so the
                        // typed path replaces whatever is there.
                        run("xdotool", "windowfocus", window, "key", "ctrl+l", "ctrl+a", "type", "--delay", "20", file.getAbsolutePath());
                        sleep(300);
                        run("xdotool", "windowfocus", window, "key", "Return");
                        for (int w = 0; w < 25 && List.of(windows()).contains(window); w++) {
                            sleep(200);
                        }
                    }
                    return;
                }
                sleep(200);
            }
        });
        // Daemon, so a dialog that never shows does not keep the JVM alive after the tests.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The width the X display shows for this process's one visible window, read through xdotool.
     */
    public static int shownWidth() {
        // The output is taken as one window id, so this process must have exactly one visible
        // window.
        String window = run("xdotool", "search", "--onlyvisible", "--pid", String.valueOf(ProcessHandle.current().pid())).trim();
        String geometry = run("xdotool", "getwindowgeometry", window);
        // Keeps the width from the "Geometry: WxH" line; "Geometry: 800x600" gives 800.
        return Integer.parseInt(geometry.replaceAll("(?s).*Geometry: (\\d+)x.*", "$1"));
    }

    private static String[] windows() {
        // The name pattern "." matches any window with a non-empty name; one id per line.
        return run("xdotool", "search", "--onlyvisible", "--name", ".").trim().split("\n");
    }

    private static String run(String... command) {
        try {
            // stderr is merged into stdout and all output is read before waitFor, so the child
            // cannot block on a full pipe.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String out = new String(process.getInputStream().readAllBytes());
            process.waitFor();
            return out;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void waitForFile(File file) {
        // Waits up to 100 × 100 ms, about 10 s, for the file to exist with some content.
        for (int i = 0; i < 100 && !(file.exists() && file.length() > 0); i++) {
            sleep(100);
        }
        assertTrue(file.length() > 0, file + " written");
        // the FX thread is still writing it; the next task runs once it has finished
        fx(() -> null);
    }

    public void close() {
        fx(app::closeAll);
    }
}
