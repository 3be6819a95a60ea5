/*
 * Listens for NMEA sentences from the location service. It stores the latest GGA sentence, and the
 * local time it arrived, in a shared LocationState; all other sentences are ignored.
 */
package unnamed;

import android.location.OnNmeaMessageListener;

import java.util.Calendar;
import java.util.Objects;

public final class NmeaListener implements OnNmeaMessageListener
{
   public final LocationState holder;
   
//region OVERRIDDEN OnNmeaMessageListener methods
   @Override
   public final void onNmeaMessage( final String nmeaSentence, final long timestamp )
   {
   LocationState holder = this.holder;
   Objects.requireNonNull( holder );
   // Keeps only GGA (fix data) sentences from any talker
   if( nmeaSentence.trim().matches( "^\\$..GGA.*$" ) )
      {
      holder.nmeaSentence = nmeaSentence;
      // Calendar.getInstance() records the local arrival time, not the timestamp passed to the
      // callback.
      holder.lastFixTime = Calendar.getInstance();
      }   
   }   
//endregion
   
   public NmeaListener( final LocationState holder )
   {
   this.holder = holder;
   }
   }
