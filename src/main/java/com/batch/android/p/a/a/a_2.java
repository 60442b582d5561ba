/*
 * Routes a server response to j.a(): RESEND passes its delay, clamped at zero, to a(); RECHECK
 * passes its delay (default 15000 ms, clamped at zero) to b(); BUMP passes a positive value to
 * c(). Unhandled cases, including a non-positive bump, and any failure pass the default delay to
 * b().
 */
package com.batch.android.p.a.a;

import com.batch.android.FailReason;
import com.batch.android.i.j;

/**
 * Server response handler, to detect if we want to resend, recheck or bump data.
 */
public class a_2 implements com.batch.android.p.a.a_2
{
	// Default delay, in milliseconds
	private static final long a = 15000;

	@Override
	public void a( com.batch.android.l.a.b response )
	{
		boolean handled;

		switch ( response.a() )
		{
			case OK:
				handled = true;

				break;

			case RESEND:
				Long delay = response.b_4;

				// Unlike RECHECK, a missing RESEND delay becomes 0, not the default.
				if ( delay == null || delay.longValue() < 0 )
				{
					delay = 0l;
				}

				j.a().a( delay );

				handled = true;

				break;

			case RECHECK:
				delay = response.b_4;

				if ( delay == null )
				{
					delay = a;
				}

				if ( delay < 0 )
				{
					delay = 0l;
				}

				j.a().b( delay );

				handled = true;

				break;

			case BUMP:
				if ( response.a > 0 )
				{
					j.a().c( response.a );

					handled = true;
				}
				else
				{
					handled = false;
				}

				break;

			default:
				handled = false;

				break;
		}

		if ( !handled )
		{
			j.a().b( a );
		}
	}

	@Override
	public void a( FailReason reason )
	{
		j.a().b( a );
	}
}
