package net.pelbetor.eucworld;

import function.Function0;

import nd.Lambda;

import wd.StringsKt;

final class BetaVersionCheck extends Lambda<Boolean> implements Function0<Boolean>
{
	public final static BetaVersionCheck instance = new BetaVersionCheck();

	BetaVersionCheck() {
		super(0);
	}

	@Override
	public final Boolean invoke() {
		// The version literal must be kept identical to the one logged in EucWorld.onCreate.
		return StringsKt.t("2.50.0", "-beta", true);
	}
}
