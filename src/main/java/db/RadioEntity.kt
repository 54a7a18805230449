package db

/** The history recorder's name for a station row of the catalogue: the greenDAO radio entity. */
typealias RadioEntity = app.dao.Radio
