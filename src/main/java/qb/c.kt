package qb

interface c<T>
