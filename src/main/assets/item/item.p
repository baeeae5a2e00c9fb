# Touch effect, one emitter a line:
# image minCount maxCount emission emissionAdded durationMs delayMs lifeMs speed continuous additive attached
item.png 0 40 60 90 400 0 600 150 false true false
