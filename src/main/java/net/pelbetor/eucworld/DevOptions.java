/*
 * Collects development switches: each enum constant names an option with a description, and each
 * static getter for an option returns a hard-coded false, so the combined getters built on them
 * are false too. The beta flag is computed once, on the first isBeta call, by BetaVersionCheck
 * through a Kotlin lazy. logActiveDevOptions warns through Timber only when activeDevOptions holds
 * entries, listing each through DevOptionLabel; since that set is empty here, it logs nothing.
 */
package net.pelbetor.eucworld;

import java.util.Set;

import timber.log.Timber;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public final class DevOptions
{
	/**
	 * Single instance, needed because logActiveDevOptions is an instance method while every switch
	 * is static.
	 */
	public static final DevOptions instance = new DevOptions();

	// Lazily evaluated check of the version name
	private final static Lazy betaFlag = LazyKt.lazy(BetaVersionCheck.instance);

	/**
	 * The getters below don't consult these constants; the enum only supplies names and
	 * descriptions for the warning list.
	 */
	enum DevOption {

		BLE_LOG_RX("Enables logging of received Bluetooth LE data frames"),
		BLE_LOG_TX("Enables logging of transmitted Bluetooth LE data frames"),
		GOTWAY_LOG_RX("Enables logging of received Gotway/Begode protocol data frames"),
		GOTWAY_LOG_TX("Enables logging of transmitted Gotway/Begode protocol data frames"),
		GOTWAY_USE_DATA_PROVIDER("Enables use of data provider for Gotway/Begode protocol"),
		INMOTION_LOG_RX("Enables logging of received Inmotion (pre-V11) protocol data frames"),
		INMOTION_LOG_TX("Enables logging of transmitted Inmotion (pre-V11) protocol data frames"),
		INMOTION_NEW_LOG_RX("Enables logging of received Inmotion New (V11 and later) protocol data frames"),
		INMOTION_NEW_LOG_TX("Enables logging of transmitted Inmotion New (V11 and later) protocol data frames"),
		INMOTION_NEW_USE_MMEE("Enables compatibility with MMEE-BLE emulator using Nordic UART Service"),
		KINGSONG_LOG_RX("Enables logging of received King Song protocol data frames"),
		KINGSONG_LOG_TX("Enables logging of transmitted King Song protocol data frames"),
		KINGSONG_USE_MMEE("Enables compatibility with MMEE-BLE emulator using BT05 BLE module"),
		NINEBOT_LOG_RX("Enables logging of received Ninebot (older than One S2/A1/Z) protocol data frames"),
		NINEBOT_LOG_TX("Enables logging of transmitted Ninebot (older than One S2/A1/Z) protocol data frames"),
		NINEBOT_NEW_LOG_RX("Enables logging of received Ninebot New (One S2/A1/Z) protocol data frames"),
		NINEBOT_NEW_LOG_TX("Enables logging of transmitted Ninebot New (One S2/A1/Z) protocol data frames"),
		VETERAN_LOG_RX("Enables logging of received Veteran protocol data frames"),
		VETERAN_LOG_TX("Enables logging of transmitted Veteran protocol data frames"),
		VETERAN_USE_DATA_PROVIDER("Enables use of data provider for Veteran protocol");

		private final String description;

		public final String getDescription() { return this.description; }

		DevOption(String description) { this.description = description; }
	}

	/**
	 * Immutable empty set; the warning in logActiveDevOptions appears only when this set holds
	 * options.
	 */
	private final static Set<DevOption> activeDevOptions = SetsKt.emptySet();

	private DevOptions() { }

	// Development switches; all of them are off in this build
	public static boolean isBleLogRx() { return false; }
	public static boolean isBleLogTx() { return false; }
	public static boolean isGotwayLogRx() { return false; }
	public static boolean isGotwayLogTx() { return false; }
	public static boolean isGotwayUseDataProvider() { return false; }
	public static boolean isInmotionLogRx() { return false; }
	public static boolean isInmotionLogTx() { return false; }
	public static boolean isInmotionNewLogRx() { return false; }
	public static boolean isInmotionNewLogTx() { return false; }
	public static boolean isInmotionNewUseMmee() { return false; }
	public static boolean isKingsongLogRx() { return false; }
	public static boolean isKingsongLogTx() { return false; }
	public static boolean isKingsongUseMmee() { return false; }
	public static boolean isNinebotLogRx() { return false; }
	public static boolean isNinebotLogTx() { return false; }
	public static boolean isNinebotNewLogRx() { return false; }
	public static boolean isNinebotNewLogTx() { return false; }
	public static boolean isVeteranLogRx() { return false; }
	public static boolean isVeteranLogTx() { return false; }
	public static boolean isVeteranUseDataProvider() { return false; }

	// The names the protocol and service code call
	public static boolean isBleRxLoggingEnabled() { return isBleLogRx(); }
	public static boolean isBleTxLoggingEnabled() { return isBleLogTx(); }
	/**
	 * Simulation for this protocol is the same switch as its data-provider option; the Veteran
	 * alias below mirrors it.
	 */
	public static boolean isGotwaySimulation() { return isGotwayUseDataProvider(); }
	public static boolean isVeteranSimulation() { return isVeteranUseDataProvider(); }
	/**
	 * Ninebot RX logging counts as on if either the older or the newer Ninebot protocol switch is
	 * on; the TX alias pairs the two TX switches the same way.
	 */
	public static boolean isRxLoggingEnabled() { return isNinebotLogRx() || isNinebotNewLogRx(); }
	public static boolean isTxLoggingEnabled() { return isNinebotLogTx() || isNinebotNewLogTx(); }

	/** True for a beta build; EucWorld takes it as its beta mode. */
	public static boolean isBeta() { return (Boolean) betaFlag.getValue(); }

	/**
	 * Joins the set with newlines and no prefix or suffix; the limit of -1 means no truncation, so
	 * the "..." marker never appears. Each entry is rendered by DevOptionLabel, and the whole
	 * warning goes out at warn level.
	 */
	public final void logActiveDevOptions() {
		if (!activeDevOptions.isEmpty()) {
			Timber.w("Caution!\n" +
					"Following development options are active:\n" +
					"\n" +
					CollectionsKt.joinToString(activeDevOptions, "\n", "", "", -1, "...", DevOptionLabel.instance) + "\n" +
					"\n" +
					"Don't forget to remove/comment out all development options before preparing release version!");
		}
	}

}
