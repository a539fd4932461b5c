/*
 * Formats one development option as a line of the DevOptions warning: two spaces, an asterisk, the
 * constant name and its description in parentheses, such as "  * BLE_LOG_RX (Enables logging …)".
 */
package net.pelbetor.eucworld;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DevOptionLabel extends Lambda<CharSequence> implements Function1<DevOptions.DevOption, CharSequence>
{
	public final static DevOptionLabel instance = new DevOptionLabel();

	DevOptionLabel()
	{
		super(1);
	}

	@Override
	public final CharSequence invoke(DevOptions.DevOption it) {
		Intrinsics.checkNotNullParameter(it, "it");
		String description = it.getDescription();
		return "  * " + it + " (" + description + ')';
	}
}
