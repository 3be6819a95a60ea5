package unnamed

/**
 * Every part defaults to an empty string, never null, so an unset part reads as "".
 */
data class PersonName(
        /**
         * Person's first name
         */
        var first: String = "",

        /**
         * Person's last name
         */
        var last: String = "",

        /**
         * Person's middle name
         */
        var middle: String = "",

        /**
         * Person's name prefix
         */
        var prefix: String = "",

        /**
         * Person's name suffix
         */
        var suffix: String = "",

        /**
         * Person's nickname
         */
        var nickname: String = "",

        /**
         * Person's first name, in phonetic alphabet
         */
        var firstPhonetic: String = "",

        /**
         * Person's last name, in phonetic alphabet
         */
        var lastPhonetic: String = "",

        /**
         * Person's middle name, in phonetic alphabet
         */
        var middlePhonetic: String = ""
) {
    /**
     * This replaces the generated toString and prints the label "Name" with every field, empty
     * ones included. equals and copy stay generated.
     */
    override fun toString(): String =
            "Name(first=$first, last=$last, middle=$middle, prefix=$prefix, suffix=$suffix, nickname=$nickname, firstPhonetic=$firstPhonetic, lastPhonetic=$lastPhonetic, middlePhonetic=$middlePhonetic)"
}
