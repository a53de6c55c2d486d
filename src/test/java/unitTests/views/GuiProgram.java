package unitTests.views;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import sytevel.MainClass;
import sytevel.application.GlobalVars;
import sytevel.common.Config;
import sytevel.common.licensing.StartupLicenseChecker;
import sytevel.common.viewsManager.IView;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;
import sytevel.database.entities.Product;
import unitTests.program.ProgramRun;
import unitTests.program.ProgramStartTests;

/**
 * The program started in this JVM, as MainClass.main joins its parts, on the first folder of the
 * class path (target/test-classes) with the settings of app/Config.txt and the test's own lines,
 * logged in as a user with every right, with real windows under
 * the test's display. Each message box is answered Yes/OK and its text kept; a test may queue
 * another answer.
 */
public class GuiProgram {
	public static File folder;
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	public static final List<Object> answers = Collections.synchronizedList(new ArrayList<Object>());
	/** The files that the next file choosers are answered with. */
	public static final List<File> files = Collections.synchronizedList(new ArrayList<File>());

	public static void start(String... configLines) throws Exception {
		folder = Paths.get(ClassLoader.getSystemClassLoader().getResource(".").toURI()).toFile();
		new File(folder, "database.db").delete();
		StringBuilder config = new StringBuilder(new String(Files.readAllBytes(Paths.get(System.getProperty("appFolder"), "Config.txt")), StandardCharsets.UTF_8));
		for (String line : configLines) {
			config.append(line).append('\n');
		}
		write("Config.txt", config.toString());
		write("TVA.TXT", "21.00\t11.00\t0.00\t0.00\t0.00\t0.00\t0.00\t0.00\n");
		GlobalVars.isActivated = true;
		GlobalVars.isRunning = true;
		Config.isMultipleInstancesOn = true;
		Config.showLoadingScreen = false;
		answerMessageBoxes();

		MainClass.loadMandatoryAppInfo();
		ProgramStartTests.addUser(folder, "ANA", "parola1", 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
		MainClass.appArguments = new String[] { "-user", "ana", "-pass", "parola1" };
		if (StartupLicenseChecker.appIsRegistred())
			MainClass.continueAppLoading();
	}

	public static void write(String name, String content) throws Exception {
		File file = new File(folder, name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	public static String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(folder, name).toPath()), StandardCharsets.UTF_8);
	}

	/** Answers each modal message box with the next queued answer, else Yes/OK. */
	private static void answerMessageBoxes() {
		Thread answerer = new Thread(() -> {
			while (true) {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()) {
						JOptionPane pane = find((JDialog) window, JOptionPane.class, null);
						javax.swing.JFileChooser chooser = find((JDialog) window, javax.swing.JFileChooser.class, null);
						if (chooser != null && !files.isEmpty()) {
							File file = files.remove(0);
							SwingUtilities.invokeLater(() -> {
								chooser.setSelectedFile(file);
								chooser.approveSelection();
							});
						}
						if (pane != null) {
							messages.add(String.valueOf(pane.getMessage()));
							Object answer = answers.isEmpty() ? Integer.valueOf(JOptionPane.YES_OPTION) : answers.remove(0);
							SwingUtilities.invokeLater(() -> pane.setValue(answer));
						}
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		}, "test-message-boxes");
		answerer.setDaemon(true);
		answerer.start();
	}

	/** The open window of this type. */
	public static JFrame view(ViewType type) throws Exception {
		return waitFor(() -> {
			for (IView view : ViewManager.getInstance().viewsList.getAllViews()) {
				if (view.getViewType() == type && ((JFrame) view).isShowing()) {
					return (JFrame) view;
				}
			}
			return null;
		});
	}

	/** The first component of this type in the container, with this text when one is given. */
	@SuppressWarnings("unchecked")
	public static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component) && (text == null || text.equals(textOf(component)))) {
				return (T) component;
			}
			if (component instanceof Container) {
				T found = find((Container) component, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String textOf(Component component) {
		if (component instanceof AbstractButton) {
			return ((AbstractButton) component).getText();
		}
		if (component instanceof JTextComponent) {
			return ((JTextComponent) component).getText();
		}
		return component.getName();
	}

	/** Clicks the button as a user does; returns once its action, and any message box, is done. */
	public static void click(Container container, String buttonText) throws Exception {
		AbstractButton button = find(container, AbstractButton.class, buttonText);
		if (button == null) {
			throw new AssertionError("No button " + buttonText);
		}
		SwingUtilities.invokeAndWait(button::doClick);
	}

	/** A component of a window, by the name of its field. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object window, String name) throws Exception {
		java.lang.reflect.Field field = window.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(window);
	}

	/** Types the text into the field of the window, as a user does. */
	public static void type(Object window, String fieldName, String text) throws Exception {
		JTextComponent component = field(window, fieldName);
		onSwingThread(() -> component.setText(text));
	}

	/** The showing dialog that is not a message box, such as the login window. */
	public static JDialog dialog() throws Exception {
		return waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && find((JDialog) window, JOptionPane.class, null) == null) {
					return (JDialog) window;
				}
			}
			return null;
		});
	}

	/** Runs the action on the Swing thread, as a window's event does. */
	public static void onSwingThread(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	/** The first column of the first row of a query on the program's database. */
	public static String query(String sql) throws Exception {
		return ProgramRun.query(folder, sql);
	}

	/** A product in the program's database, as the products window saves it. */
	public static void addProduct(int code, String description, String vatType, double price, String um) {
		Product product = new Product();
		product.code = code;
		product.description = description;
		product.vatType = vatType;
		product.totalPrice = price;
		product.um = um;
		GlobalVars.database.query().getProductsDao().insert(product);
	}

	/** Searches the POS screen for the one product with this text and selects it. */
	public static void selectProduct(JFrame pos, String text) throws Exception {
		type(pos, "txtSearch", text);
		JList<?> found = field(pos, "listSearchProducts");
		waitFor(() -> found.getModel().getSize() == 1);
		onSwingThread(() -> found.setSelectedIndex(0));
	}

	/** Polls for up to 30 seconds until the value is there (not null, not false). */
	public static <T> T waitFor(Callable<T> value) throws Exception {
		for (int i = 0; i < 300; i++) {
			T result = value.call();
			if (result != null && !Boolean.FALSE.equals(result)) {
				return result;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("Timed out waiting; messages: " + messages);
	}
}
