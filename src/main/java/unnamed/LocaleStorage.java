/*
 * Holds one shared SerializerHolder for LocaleInfo and turns a LocaleInfo into a string using
 * either the currently selected entry or one resolved from a key; applyLanguageExtra sets that
 * selection from an Intent extra.
 */
package unnamed;

import android.content.Intent;

public final class LocaleStorage {
   public static final SerializerHolder<LocaleInfo> localeHolder;

   public static String serialize(LocaleInfo localeInfo) {
      return localeHolder.getString(localeInfo, localeHolder.selected);
   }

   public static String serializeWithKey(LocaleInfo localeInfo, String key) {
      return localeHolder.getString(localeInfo, localeHolder.resolve(key));
   }

   public static void applyLanguageExtra(Intent scanIntent) {
      String name = scanIntent.getStringExtra("io.card.payment.languageOrLocale");
      localeHolder.selected = null;
      localeHolder.selected = localeHolder.resolve(name);
      localeHolder.selected.getName();
   }

   static {
      localeHolder = new SerializerHolder<>(LocaleInfo.class, ChatHandlerRegistry.handlers);
   }
}
