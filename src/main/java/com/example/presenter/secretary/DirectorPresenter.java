/*
 * Declares an empty presenter class with no fields or methods of its own.
 */
package com.example.presenter.secretary;

public class DirectorPresenter {
}
