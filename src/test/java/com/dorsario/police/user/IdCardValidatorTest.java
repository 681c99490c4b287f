package com.dorsario.police.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdCardValidatorTest {

    @Test
    public void acceptsEighteenCharactersWithTheirCheckCharacter() {
        assertTrue(IdCardValidator.isValid("500101199001011248"));
        assertTrue(IdCardValidator.isValid("11010519491231002X"));
        assertTrue(IdCardValidator.isValid("11010519491231002x"));
    }

    @Test
    public void refusesAWrongCheckCharacterLengthOrBirthDate() {
        assertFalse(IdCardValidator.isValid("500101199001011249"));
        assertFalse(IdCardValidator.isValid("110105194912310021"));
        assertFalse(IdCardValidator.isValid("50010119900101124"));
        assertFalse(IdCardValidator.isValid("5001011990010112A8"));
        // February 30th and a birth in 3000, each with its right check character
        assertFalse(IdCardValidator.isValid("500101199002301239"));
        assertFalse(IdCardValidator.isValid("500101300001011233"));
        assertFalse(IdCardValidator.isValid(null));
    }
}
