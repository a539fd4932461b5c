/*
 * Lazy-evaluation function that checks, ignoring case, whether the fixed version string "2.50.0"
 * contains "-beta"; for that string it returns false.
 */
package net.pelbetor.eucworld;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.text.StringsKt;

final class BetaVersionCheck extends Lambda<Boolean> implements Function0<Boolean>
{
	public final static BetaVersionCheck instance = new BetaVersionCheck();

	BetaVersionCheck() {
		super(0);
	}

	@Override
	public final Boolean invoke() {
		return StringsKt.contains("2.50.0", "-beta", true);
	}
}
